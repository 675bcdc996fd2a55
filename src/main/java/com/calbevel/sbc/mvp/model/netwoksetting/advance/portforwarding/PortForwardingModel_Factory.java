/*
 * Dagger factory for PortForwardingModel: create hands out the shared INSTANCE, and get builds a
 * separate model through newInstance on every call.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding;

import dagger.internal.Factory;

public final class PortForwardingModel_Factory implements Factory<PortForwardingModel> {
  private static final PortForwardingModel_Factory INSTANCE = new PortForwardingModel_Factory();

  @Override
  public PortForwardingModel get() {
    return newInstance();
  }

  public static PortForwardingModel_Factory create() {
    return INSTANCE;
  }

  public static PortForwardingModel newInstance() {
    return new PortForwardingModel();
  }
}

/*
 * Dagger factory for DNSConfigurationModel: create returns the static INSTANCE, and get delegates
 * to newInstance, so every get call receives its own model built with no arguments.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.dnsconfiguration;

import dagger.internal.Factory;

public final class DNSConfigurationModel_Factory implements Factory<DNSConfigurationModel> {
  private static final DNSConfigurationModel_Factory INSTANCE = new DNSConfigurationModel_Factory();

  @Override
  public DNSConfigurationModel get() {
    return newInstance();
  }

  public static DNSConfigurationModel_Factory create() {
    return INSTANCE;
  }

  public static DNSConfigurationModel newInstance() {
    return new DNSConfigurationModel();
  }
}

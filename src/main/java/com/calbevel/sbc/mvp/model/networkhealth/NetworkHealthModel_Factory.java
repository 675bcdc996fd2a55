/*
 * Provides NetworkHealthModel for injection; create always yields the static INSTANCE, and get
 * builds a new model on each call through newInstance.
 */
package com.calbevel.sbc.mvp.model.networkhealth;

import dagger.internal.Factory;

public final class NetworkHealthModel_Factory implements Factory<NetworkHealthModel> {
  private static final NetworkHealthModel_Factory INSTANCE = new NetworkHealthModel_Factory();

  @Override
  public NetworkHealthModel get() {
    return newInstance();
  }

  public static NetworkHealthModel_Factory create() {
    return INSTANCE;
  }

  public static NetworkHealthModel newInstance() {
    return new NetworkHealthModel();
  }
}

/*
 * Produces ObConnectToNetworkModel for Dagger, reusing one factory instance and requiring no
 * injected dependencies.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObConnectToNetworkModel_Factory implements Factory<ObConnectToNetworkModel> {
  private static final ObConnectToNetworkModel_Factory INSTANCE = new ObConnectToNetworkModel_Factory();

  @Override
  public ObConnectToNetworkModel get() {
    return newInstance();
  }

  public static ObConnectToNetworkModel_Factory create() {
    return INSTANCE;
  }

  public static ObConnectToNetworkModel newInstance() {
    // Called by get, so every request yields a new model.
    return new ObConnectToNetworkModel();
  }
}

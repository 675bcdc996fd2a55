/*
 * Produces ConnectInternetModel objects for Dagger; each get or newInstance call builds a separate
 * model with the no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.bleconnectionmodel;

import dagger.internal.Factory;

public final class ConnectInternetModel_Factory implements Factory<ConnectInternetModel> {
  /**
   * One instance is enough because no dependencies are stored here.
   */
  private static final ConnectInternetModel_Factory INSTANCE = new ConnectInternetModel_Factory();

  @Override
  public ConnectInternetModel get() {
    return new ConnectInternetModel();
  }

  public static ConnectInternetModel_Factory create() {
    return INSTANCE;
  }

  public static ConnectInternetModel newInstance() {
    return new ConnectInternetModel();
  }
}

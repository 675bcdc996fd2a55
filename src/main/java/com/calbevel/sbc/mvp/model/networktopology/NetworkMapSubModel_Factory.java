/*
 * Supplies NetworkMapSubModel to Dagger; create returns one shared stateless factory, while every
 * get call constructs a new model via newInstance.
 */
package com.calbevel.sbc.mvp.model.networktopology;

import dagger.internal.Factory;

public final class NetworkMapSubModel_Factory implements Factory<NetworkMapSubModel> {
  private static final NetworkMapSubModel_Factory INSTANCE = new NetworkMapSubModel_Factory();

  @Override
  public NetworkMapSubModel get() {
    return newInstance();
  }

  public static NetworkMapSubModel_Factory create() {
    return INSTANCE;
  }

  public static NetworkMapSubModel newInstance() {
    return new NetworkMapSubModel();
  }
}

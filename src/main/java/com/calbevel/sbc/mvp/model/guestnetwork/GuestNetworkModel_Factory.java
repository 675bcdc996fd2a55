/*
 * Dagger factory for GuestNetworkModel: create gives the shared static instance, and each get
 * builds a fresh model through newInstance.
 */
package com.calbevel.sbc.mvp.model.guestnetwork;

import dagger.internal.Factory;

public final class GuestNetworkModel_Factory implements Factory<GuestNetworkModel> {
  private static final GuestNetworkModel_Factory INSTANCE = new GuestNetworkModel_Factory();

  @Override
  public GuestNetworkModel get() {
    return newInstance();
  }

  public static GuestNetworkModel_Factory create() {
    return INSTANCE;
  }

  public static GuestNetworkModel newInstance() {
    return new GuestNetworkModel();
  }
}

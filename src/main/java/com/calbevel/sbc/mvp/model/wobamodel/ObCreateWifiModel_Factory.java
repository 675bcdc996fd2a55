/*
 * Dagger factory for ObCreateWifiModel that shares one static instance and creates each model with
 * its no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObCreateWifiModel_Factory implements Factory<ObCreateWifiModel> {
  private static final ObCreateWifiModel_Factory INSTANCE = new ObCreateWifiModel_Factory();

  @Override
  public ObCreateWifiModel get() {
    // Never caches, so each call returns a new model.
    return newInstance();
  }

  public static ObCreateWifiModel_Factory create() {
    return INSTANCE;
  }

  public static ObCreateWifiModel newInstance() {
    return new ObCreateWifiModel();
  }
}

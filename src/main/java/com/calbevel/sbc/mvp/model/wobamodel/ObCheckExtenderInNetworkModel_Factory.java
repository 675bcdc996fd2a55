/*
 * Supplies ObCheckExtenderInNetworkModel to Dagger through one shared factory that has no fields
 * and calls the model's no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObCheckExtenderInNetworkModel_Factory implements Factory<ObCheckExtenderInNetworkModel> {
  private static final ObCheckExtenderInNetworkModel_Factory INSTANCE = new ObCheckExtenderInNetworkModel_Factory();

  @Override
  public ObCheckExtenderInNetworkModel get() {
    // Each call returns a distinct model, and the factory does not cache it.
    return newInstance();
  }

  public static ObCheckExtenderInNetworkModel_Factory create() {
    return INSTANCE;
  }

  public static ObCheckExtenderInNetworkModel newInstance() {
    return new ObCheckExtenderInNetworkModel();
  }
}

/*
 * Dagger factory for ObRegisteringDeviceModel. It keeps one static instance for create(), and both
 * get() and newInstance() build a new model on every call.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObRegisteringDeviceModel_Factory implements Factory<ObRegisteringDeviceModel> {
  private static final ObRegisteringDeviceModel_Factory INSTANCE = new ObRegisteringDeviceModel_Factory();

  @Override
  public ObRegisteringDeviceModel get() {
    return newInstance();
  }

  public static ObRegisteringDeviceModel_Factory create() {
    return INSTANCE;
  }

  public static ObRegisteringDeviceModel newInstance() {
    return new ObRegisteringDeviceModel();
  }
}

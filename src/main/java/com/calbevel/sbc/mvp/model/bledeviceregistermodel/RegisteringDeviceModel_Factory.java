/*
 * Creates RegisteringDeviceModel objects for Dagger, a new one per get call, through one reusable
 * factory without state.
 */
package com.calbevel.sbc.mvp.model.bledeviceregistermodel;

import dagger.internal.Factory;

public final class RegisteringDeviceModel_Factory implements Factory<RegisteringDeviceModel> {
  /**
   * create returns this instance each time because nothing varies between factories.
   */
  private static final RegisteringDeviceModel_Factory INSTANCE = new RegisteringDeviceModel_Factory();

  @Override
  public RegisteringDeviceModel get() {
    return new RegisteringDeviceModel();
  }

  public static RegisteringDeviceModel_Factory create() {
    return INSTANCE;
  }

  public static RegisteringDeviceModel newInstance() {
    return new RegisteringDeviceModel();
  }
}

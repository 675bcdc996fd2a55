package com.calbevel.sbc.mvp.model.bledeviceregistermodel;

import dagger.b.d_2;

public final class RegisteringDeviceModel_Factory implements d_2<RegisteringDeviceModel> {
  private static final RegisteringDeviceModel_Factory INSTANCE = new RegisteringDeviceModel_Factory();

  @Override
  public RegisteringDeviceModel get() {
    // Each get() constructs a separate RegisteringDeviceModel, and nothing is reused between
    // calls.
    return new RegisteringDeviceModel();
  }

  public static RegisteringDeviceModel_Factory create() {
    return INSTANCE;
  }

  public static RegisteringDeviceModel newInstance() {
    return new RegisteringDeviceModel();
  }
}

package com.calbevel.sbc.mvp.model.blefirmwaremodel;

import dagger.b.d_2;

public final class FirmwareSuccessModel_Factory implements d_2<FirmwareSuccessModel> {
  private static final FirmwareSuccessModel_Factory INSTANCE = new FirmwareSuccessModel_Factory();

  @Override
  public FirmwareSuccessModel get() {
    return new FirmwareSuccessModel();
  }

  public static FirmwareSuccessModel_Factory create() {
    // Hands back the shared static instance instead of a new factory on each call.
    return INSTANCE;
  }

  public static FirmwareSuccessModel newInstance() {
    return new FirmwareSuccessModel();
  }
}

package com.calbevel.sbc.mvp.model.bleerrorsmodel;

import dagger.b.d_2;

public final class DuplicateDeviceModel_Factory implements d_2<DuplicateDeviceModel> {
  private static final DuplicateDeviceModel_Factory INSTANCE = new DuplicateDeviceModel_Factory();

  @Override
  public DuplicateDeviceModel get() {
    // A fresh DuplicateDeviceModel per call, so two calls never return the same object.
    return new DuplicateDeviceModel();
  }

  public static DuplicateDeviceModel_Factory create() {
    return INSTANCE;
  }

  public static DuplicateDeviceModel newInstance() {
    return new DuplicateDeviceModel();
  }
}

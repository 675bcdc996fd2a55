/*
 * Gives Dagger new DeviceModeErrorModel objects, each built with no arguments, from a single
 * factory shared by all callers.
 */
package com.calbevel.sbc.mvp.model.bleerrorsmodel;

import dagger.internal.Factory;

public final class DeviceModeErrorModel_Factory implements Factory<DeviceModeErrorModel> {
  /**
   * One copy serves every create call, since the factory holds no fields.
   */
  private static final DeviceModeErrorModel_Factory INSTANCE = new DeviceModeErrorModel_Factory();

  @Override
  public DeviceModeErrorModel get() {
    return new DeviceModeErrorModel();
  }

  public static DeviceModeErrorModel_Factory create() {
    return INSTANCE;
  }

  public static DeviceModeErrorModel newInstance() {
    return new DeviceModeErrorModel();
  }
}

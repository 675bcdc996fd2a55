/*
 * Supplies Dagger with a new FirmwareSuccessModel on each get, through one reusable factory that
 * needs no providers.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel;

import dagger.internal.Factory;

public final class FirmwareSuccessModel_Factory implements Factory<FirmwareSuccessModel> {
  /**
   * Reused by every create call because the factory stores nothing.
   */
  private static final FirmwareSuccessModel_Factory INSTANCE = new FirmwareSuccessModel_Factory();

  @Override
  public FirmwareSuccessModel get() {
    return new FirmwareSuccessModel();
  }

  public static FirmwareSuccessModel_Factory create() {
    return INSTANCE;
  }

  public static FirmwareSuccessModel newInstance() {
    return new FirmwareSuccessModel();
  }
}

/*
 * Dagger factory for ObFirmwareCheckModel. A single static instance is returned by create(), and
 * every get() delegates to newInstance(), which constructs a new model each time.
 */
package com.calbevel.sbc.mvp.model.wobamodel;

import dagger.internal.Factory;

public final class ObFirmwareCheckModel_Factory implements Factory<ObFirmwareCheckModel> {
  private static final ObFirmwareCheckModel_Factory INSTANCE = new ObFirmwareCheckModel_Factory();

  @Override
  public ObFirmwareCheckModel get() {
    return newInstance();
  }

  public static ObFirmwareCheckModel_Factory create() {
    return INSTANCE;
  }

  public static ObFirmwareCheckModel newInstance() {
    return new ObFirmwareCheckModel();
  }
}

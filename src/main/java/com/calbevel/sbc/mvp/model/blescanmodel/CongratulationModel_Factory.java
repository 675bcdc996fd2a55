/*
 * Dagger Factory for CongratulationModel. A single static factory is shared by every caller of
 * create. Each get call constructs a fresh model through newInstance.
 */
package com.calbevel.sbc.mvp.model.blescanmodel;

import dagger.internal.Factory;

public final class CongratulationModel_Factory implements Factory<CongratulationModel> {
  private static final CongratulationModel_Factory INSTANCE = new CongratulationModel_Factory();

  @Override
  public CongratulationModel get() {
    return newInstance();
  }

  public static CongratulationModel_Factory create() {
    return INSTANCE;
  }

  public static CongratulationModel newInstance() {
    return new CongratulationModel();
  }
}

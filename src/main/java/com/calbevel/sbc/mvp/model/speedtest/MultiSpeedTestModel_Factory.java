/*
 * Dagger factory for MultiSpeedTestModel. A single static instance is reused, and every get
 * constructs a new model.
 */
package com.calbevel.sbc.mvp.model.speedtest;

import dagger.internal.Factory;

public final class MultiSpeedTestModel_Factory implements Factory<MultiSpeedTestModel> {
  private static final MultiSpeedTestModel_Factory INSTANCE = new MultiSpeedTestModel_Factory();

  @Override
  public MultiSpeedTestModel get() {
    // Delegates to the static builder below.
    return newInstance();
  }

  public static MultiSpeedTestModel_Factory create() {
    return INSTANCE;
  }

  public static MultiSpeedTestModel newInstance() {
    return new MultiSpeedTestModel();
  }
}

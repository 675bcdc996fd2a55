/*
 * Supplies ParentalControlModel to Dagger. The model needs no constructor arguments, so one shared
 * factory instance is enough.
 */
package com.calbevel.sbc.mvp.model.parentalcontrol;

import dagger.internal.Factory;

public final class ParentalControlModel_Factory implements Factory<ParentalControlModel> {
  private static final ParentalControlModel_Factory INSTANCE = new ParentalControlModel_Factory();

  @Override
  public ParentalControlModel get() {
    // Returns a newly built model each time.
    return newInstance();
  }

  public static ParentalControlModel_Factory create() {
    return INSTANCE;
  }

  public static ParentalControlModel newInstance() {
    return new ParentalControlModel();
  }
}

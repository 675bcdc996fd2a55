/*
 * Dagger factory behind TribandRadioCheckModel injection: create hands back the static INSTANCE,
 * and get delegates to newInstance, which calls the no-argument constructor each time.
 */
package com.calbevel.sbc.mvp.model.dashboard;

import dagger.internal.Factory;

public final class TribandRadioCheckModel_Factory implements Factory<TribandRadioCheckModel> {
  private static final TribandRadioCheckModel_Factory INSTANCE = new TribandRadioCheckModel_Factory();

  @Override
  public TribandRadioCheckModel get() {
    return newInstance();
  }

  public static TribandRadioCheckModel_Factory create() {
    return INSTANCE;
  }

  public static TribandRadioCheckModel newInstance() {
    return new TribandRadioCheckModel();
  }
}

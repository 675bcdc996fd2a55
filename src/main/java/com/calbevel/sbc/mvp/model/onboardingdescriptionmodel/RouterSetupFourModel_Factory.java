/*
 * Supplies RouterSetupFourModel objects to Dagger. The model has a no-argument constructor, so
 * this factory needs no providers.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class RouterSetupFourModel_Factory implements Factory<RouterSetupFourModel> {
  /**
   * Built once when the class loads and handed out by create.
   */
  private static final RouterSetupFourModel_Factory INSTANCE = new RouterSetupFourModel_Factory();

  @Override
  public RouterSetupFourModel get() {
    return newInstance();
  }

  public static RouterSetupFourModel_Factory create() {
    return INSTANCE;
  }

  public static RouterSetupFourModel newInstance() {
    return new RouterSetupFourModel();
  }
}

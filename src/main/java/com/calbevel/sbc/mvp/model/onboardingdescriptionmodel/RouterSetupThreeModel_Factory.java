/*
 * Provides RouterSetupThreeModel to Dagger. Its get routes through the static newInstance, which
 * calls the model's no-argument constructor.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class RouterSetupThreeModel_Factory implements Factory<RouterSetupThreeModel> {
  /**
   * One shared instance is enough because the factory has no fields of its own.
   */
  private static final RouterSetupThreeModel_Factory INSTANCE = new RouterSetupThreeModel_Factory();

  @Override
  public RouterSetupThreeModel get() {
    return newInstance();
  }

  public static RouterSetupThreeModel_Factory create() {
    return INSTANCE;
  }

  public static RouterSetupThreeModel newInstance() {
    return new RouterSetupThreeModel();
  }
}

/*
 * Produces RouterSetupCombineModel for Dagger. The factory has no fields beyond its shared static
 * instance and requires no inputs.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class RouterSetupCombineModel_Factory implements Factory<RouterSetupCombineModel> {
  private static final RouterSetupCombineModel_Factory INSTANCE = new RouterSetupCombineModel_Factory();

  @Override
  public RouterSetupCombineModel get() {
    // Builds a fresh model on every call.
    return newInstance();
  }

  public static RouterSetupCombineModel_Factory create() {
    return INSTANCE;
  }

  public static RouterSetupCombineModel newInstance() {
    return new RouterSetupCombineModel();
  }
}

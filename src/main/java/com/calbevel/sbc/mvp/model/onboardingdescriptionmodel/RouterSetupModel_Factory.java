/*
 * Dagger factory that makes RouterSetupModel with its no-argument constructor, sharing one factory
 * object across all requests.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class RouterSetupModel_Factory implements Factory<RouterSetupModel> {
  private static final RouterSetupModel_Factory INSTANCE = new RouterSetupModel_Factory();

  @Override
  public RouterSetupModel get() {
    return newInstance();
  }

  public static RouterSetupModel_Factory create() {
    // Always returns the same instance, since the factory holds no per-call state.
    return INSTANCE;
  }

  public static RouterSetupModel newInstance() {
    return new RouterSetupModel();
  }
}

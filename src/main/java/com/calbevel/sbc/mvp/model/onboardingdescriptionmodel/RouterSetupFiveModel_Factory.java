/*
 * Creates RouterSetupFiveModel on demand for Dagger, with a single factory instance shared by all
 * callers of create.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class RouterSetupFiveModel_Factory implements Factory<RouterSetupFiveModel> {
  private static final RouterSetupFiveModel_Factory INSTANCE = new RouterSetupFiveModel_Factory();

  @Override
  public RouterSetupFiveModel get() {
    // Nothing is cached, so two calls give two distinct models.
    return newInstance();
  }

  public static RouterSetupFiveModel_Factory create() {
    return INSTANCE;
  }

  public static RouterSetupFiveModel newInstance() {
    return new RouterSetupFiveModel();
  }
}

/*
 * Lets Dagger build RouterSetupTwoModel. One static factory serves every request, and each get
 * yields a new model.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class RouterSetupTwoModel_Factory implements Factory<RouterSetupTwoModel> {
  private static final RouterSetupTwoModel_Factory INSTANCE = new RouterSetupTwoModel_Factory();

  @Override
  public RouterSetupTwoModel get() {
    return newInstance();
  }

  public static RouterSetupTwoModel_Factory create() {
    return INSTANCE;
  }

  public static RouterSetupTwoModel newInstance() {
    // Takes no arguments, so no dependencies are injected.
    return new RouterSetupTwoModel();
  }
}

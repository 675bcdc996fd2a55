/*
 * Supplies GOBStepsForActivationModel to Dagger. The factory keeps no state, so one shared
 * instance serves every request.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class GOBStepsForActivationModel_Factory implements Factory<GOBStepsForActivationModel> {
  private static final GOBStepsForActivationModel_Factory INSTANCE = new GOBStepsForActivationModel_Factory();

  @Override
  public GOBStepsForActivationModel get() {
    // Each call builds a fresh model, and nothing here caches it.
    return newInstance();
  }

  public static GOBStepsForActivationModel_Factory create() {
    return INSTANCE;
  }

  public static GOBStepsForActivationModel newInstance() {
    return new GOBStepsForActivationModel();
  }
}

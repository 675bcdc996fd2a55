/*
 * Dagger factory for OnBoardingOptimizeTipsModel: create hands out the one static instance, and
 * get delegates to newInstance.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class OnBoardingOptimizeTipsModel_Factory implements Factory<OnBoardingOptimizeTipsModel> {
  private static final OnBoardingOptimizeTipsModel_Factory INSTANCE = new OnBoardingOptimizeTipsModel_Factory();

  @Override
  public OnBoardingOptimizeTipsModel get() {
    // Never reuses a model, so each get returns a newly constructed one.
    return newInstance();
  }

  public static OnBoardingOptimizeTipsModel_Factory create() {
    return INSTANCE;
  }

  public static OnBoardingOptimizeTipsModel newInstance() {
    return new OnBoardingOptimizeTipsModel();
  }
}

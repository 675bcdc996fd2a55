/*
 * Lets Dagger obtain OnBoardingDescriptionModel objects through a single shared factory that has
 * no fields and needs no dependencies.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class OnBoardingDescriptionModel_Factory implements Factory<OnBoardingDescriptionModel> {
  private static final OnBoardingDescriptionModel_Factory INSTANCE = new OnBoardingDescriptionModel_Factory();

  @Override
  public OnBoardingDescriptionModel get() {
    return newInstance();
  }

  /**
   * Returns the same static instance on every call rather than allocating a new factory.
   */
  public static OnBoardingDescriptionModel_Factory create() {
    return INSTANCE;
  }

  public static OnBoardingDescriptionModel newInstance() {
    return new OnBoardingDescriptionModel();
  }
}

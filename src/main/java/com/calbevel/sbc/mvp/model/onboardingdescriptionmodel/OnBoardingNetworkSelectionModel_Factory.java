/*
 * Provides OnBoardingNetworkSelectionModel to Dagger through one shared factory, built when the
 * class loads, whose get builds the model with no arguments.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class OnBoardingNetworkSelectionModel_Factory implements Factory<OnBoardingNetworkSelectionModel> {
  private static final OnBoardingNetworkSelectionModel_Factory INSTANCE = new OnBoardingNetworkSelectionModel_Factory();

  @Override
  public OnBoardingNetworkSelectionModel get() {
    return newInstance();
  }

  public static OnBoardingNetworkSelectionModel_Factory create() {
    return INSTANCE;
  }

  /**
   * Being static, it can be called without the factory instance.
   */
  public static OnBoardingNetworkSelectionModel newInstance() {
    return new OnBoardingNetworkSelectionModel();
  }
}

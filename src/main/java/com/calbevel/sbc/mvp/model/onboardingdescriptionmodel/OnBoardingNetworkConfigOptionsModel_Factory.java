/*
 * Gives Dagger a provider for OnBoardingNetworkConfigOptionsModel. Both get and newInstance end in
 * the model's no-argument constructor, so the model takes no injected dependencies.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel;

import dagger.internal.Factory;

public final class OnBoardingNetworkConfigOptionsModel_Factory implements Factory<OnBoardingNetworkConfigOptionsModel> {
  private static final OnBoardingNetworkConfigOptionsModel_Factory INSTANCE = new OnBoardingNetworkConfigOptionsModel_Factory();

  @Override
  public OnBoardingNetworkConfigOptionsModel get() {
    // Builds a new model per call, and this factory holds no reference to earlier ones.
    return newInstance();
  }

  public static OnBoardingNetworkConfigOptionsModel_Factory create() {
    return INSTANCE;
  }

  public static OnBoardingNetworkConfigOptionsModel newInstance() {
    return new OnBoardingNetworkConfigOptionsModel();
  }
}

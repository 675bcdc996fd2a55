/*
 * Creates PromotionalPassManager instances from a PromotionalProvider.Factory and the Application.
 * Each get() resolves both providers, the factory first, and passes them to the constructor.
 * newInstance is the direct path for callers that already hold both values.
 */
package com.calbevel.sbc.services.promotional_pass;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionalPassManager_Factory implements Factory<PromotionalPassManager> {
  private final Provider<PromotionalProvider.Factory> promotionalFactoryProvider;

  private final Provider<Application> applicationProvider;

  public PromotionalPassManager_Factory(Provider<PromotionalProvider.Factory> promotionalFactoryProvider, Provider<Application> applicationProvider) {
    this.promotionalFactoryProvider = promotionalFactoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public final PromotionalPassManager get() {
    // The argument order must match the constructor's (factory, then Application); both values are
    // fetched on each call, so a new manager is built every time.
    return new PromotionalPassManager(promotionalFactoryProvider.get(), applicationProvider.get());
  }

  public static PromotionalPassManager_Factory create(Provider<PromotionalProvider.Factory> promotionalFactoryProvider, Provider<Application> applicationProvider) {
    return new PromotionalPassManager_Factory(promotionalFactoryProvider, applicationProvider);
  }

  /** Proxies {@link PromotionalPassManager#PromotionalPassManager(PromotionalProvider.Factory, Application)}. */
  public static PromotionalPassManager newInstance(PromotionalProvider.Factory promotionalFactory, Application application) {
    return new PromotionalPassManager(promotionalFactory, application);
  }
}

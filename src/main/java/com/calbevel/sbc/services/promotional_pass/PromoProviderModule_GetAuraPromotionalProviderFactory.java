/*
 * Provides a PromotionalProvider by calling getAuraPromotionalProvider on a held
 * PromoProviderModule, passing the Application from its provider. Each get() resolves the
 * Application and calls the module method again, so whether the same provider comes back depends
 * on the module. A null result fails at once in checkNotNull with a NullPointerException carrying
 * the shown message.
 */
package com.calbevel.sbc.services.promotional_pass;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PromoProviderModule_GetAuraPromotionalProviderFactory implements Factory<PromotionalProvider> {
  private final PromoProviderModule module;

  private final Provider<Application> applicationProvider;

  public PromoProviderModule_GetAuraPromotionalProviderFactory(PromoProviderModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public final PromotionalProvider get() {
    // The Application is resolved at call time, not when this factory is constructed.
    return getAuraPromotionalProvider(module, applicationProvider.get());
  }

  public static PromoProviderModule_GetAuraPromotionalProviderFactory create(PromoProviderModule module, Provider<Application> applicationProvider) {
    return new PromoProviderModule_GetAuraPromotionalProviderFactory(module, applicationProvider);
  }

  /** Proxies {@link PromoProviderModule#getAuraPromotionalProvider(Application)}. */
  public static PromotionalProvider getAuraPromotionalProvider(PromoProviderModule instance, Application application) {
    return Preconditions.checkNotNull(instance.getAuraPromotionalProvider(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}

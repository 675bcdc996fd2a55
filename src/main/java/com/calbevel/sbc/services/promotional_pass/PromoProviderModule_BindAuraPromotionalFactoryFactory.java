/*
 * Provides a PromotionalProvider.Factory by calling bindAuraPromotionalFactory on a
 * PromoProviderModule instance, passing a map from PromotionalProvider subclass to provider. get()
 * resolves the map and delegates to the static proxy. The proxy rejects a null return from the
 * module method through Preconditions.checkNotNull with the given message.
 */
package com.calbevel.sbc.services.promotional_pass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class PromoProviderModule_BindAuraPromotionalFactoryFactory implements Factory<PromotionalProvider.Factory> {
  private final PromoProviderModule module;

  private final Provider<Map<Class<? extends PromotionalProvider>, Provider<PromotionalProvider>>> providerMapProvider;

  public PromoProviderModule_BindAuraPromotionalFactoryFactory(PromoProviderModule module, Provider<Map<Class<? extends PromotionalProvider>, Provider<PromotionalProvider>>> providerMapProvider) {
    this.module = module;
    this.providerMapProvider = providerMapProvider;
  }

  @Override
  public final PromotionalProvider.Factory get() {
    return bindAuraPromotionalFactory(module, providerMapProvider.get());
  }

  public static PromoProviderModule_BindAuraPromotionalFactoryFactory create(PromoProviderModule module, Provider<Map<Class<? extends PromotionalProvider>, Provider<PromotionalProvider>>> providerMapProvider) {
    return new PromoProviderModule_BindAuraPromotionalFactoryFactory(module, providerMapProvider);
  }

  /** Proxies {@link PromoProviderModule#bindAuraPromotionalFactory(Map)}. */
  public static PromotionalProvider.Factory bindAuraPromotionalFactory(PromoProviderModule instance, Map<Class<? extends PromotionalProvider>, Provider<PromotionalProvider>> providerMap) {
    // A null result becomes a NullPointerException here, at the binding, rather than surfacing
    // later inside whatever uses the factory.
    return Preconditions.checkNotNull(instance.bindAuraPromotionalFactory(providerMap), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds PromotionalFactory objects from a map of PromotionalProvider subclasses to providers. The
 * map's value type is a wildcard over Provider, so values of any Provider subtype are accepted.
 * get() resolves the map on each call and constructs a new factory; newInstance takes a map the
 * caller already holds.
 */
package com.calbevel.sbc.services.promotional_pass;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class PromotionalFactory_Factory implements Factory<PromotionalFactory> {
  private final Provider<Map<Class<? extends PromotionalProvider>, ? extends Provider<PromotionalProvider>>> providerMapProvider;

  public PromotionalFactory_Factory(Provider<Map<Class<? extends PromotionalProvider>, ? extends Provider<PromotionalProvider>>> providerMapProvider) {
    this.providerMapProvider = providerMapProvider;
  }

  @Override
  public final PromotionalFactory get() {
    return new PromotionalFactory(providerMapProvider.get());
  }

  public static PromotionalFactory_Factory create(Provider<Map<Class<? extends PromotionalProvider>, ? extends Provider<PromotionalProvider>>> providerMapProvider) {
    return new PromotionalFactory_Factory(providerMapProvider);
  }

  /** Proxies {@link PromotionalFactory#PromotionalFactory(Map)}. */
  public static PromotionalFactory newInstance(Map<Class<? extends PromotionalProvider>, ? extends Provider<PromotionalProvider>> providerMap) {
    return new PromotionalFactory(providerMap);
  }
}

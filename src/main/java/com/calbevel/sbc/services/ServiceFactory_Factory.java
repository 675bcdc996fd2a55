/*
 * Builds ServiceFactory instances for Dagger from a map keyed by BaseServiceFactory subclass,
 * whose values are providers of those factories. get() resolves the map provider on each call and
 * passes the map to the constructor. newInstance does the same for callers that already hold the
 * map.
 */
package com.calbevel.sbc.services;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ServiceFactory_Factory implements Factory<ServiceFactory> {
  private final Provider<Map<Class<? extends BaseServiceFactory>, Provider<BaseServiceFactory>>> servicesFactoryProvider;

  public ServiceFactory_Factory(Provider<Map<Class<? extends BaseServiceFactory>, Provider<BaseServiceFactory>>> servicesFactoryProvider) {
    this.servicesFactoryProvider = servicesFactoryProvider;
  }

  @Override
  public final ServiceFactory get() {
    // A new ServiceFactory is constructed on every get(), so any sharing must come from scoping
    // applied around this factory.
    return new ServiceFactory(servicesFactoryProvider.get());
  }

  public static ServiceFactory_Factory create(Provider<Map<Class<? extends BaseServiceFactory>, Provider<BaseServiceFactory>>> servicesFactoryProvider) {
    return new ServiceFactory_Factory(servicesFactoryProvider);
  }

  /** Proxies {@link ServiceFactory#ServiceFactory(Map)}. */
  public static ServiceFactory newInstance(Map<Class<? extends BaseServiceFactory>, Provider<BaseServiceFactory>> servicesFactory) {
    return new ServiceFactory(servicesFactory);
  }
}

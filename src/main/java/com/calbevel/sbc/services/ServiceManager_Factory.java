/*
 * Creates ServiceManager instances from a BaseServiceFactory.Factory. get() resolves the factory
 * provider on each call and constructs a new manager, while newInstance takes a factory that is
 * already resolved.
 */
package com.calbevel.sbc.services;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceManager_Factory implements Factory<ServiceManager> {
  private final Provider<BaseServiceFactory.Factory> factoryProvider;

  public ServiceManager_Factory(Provider<BaseServiceFactory.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public final ServiceManager get() {
    // The factory is fetched here rather than in the constructor, so it is resolved only when a
    // manager is requested.
    return new ServiceManager(factoryProvider.get());
  }

  public static ServiceManager_Factory create(Provider<BaseServiceFactory.Factory> factoryProvider) {
    return new ServiceManager_Factory(factoryProvider);
  }

  /** Proxies {@link ServiceManager#ServiceManager(BaseServiceFactory.Factory)}. */
  public static ServiceManager newInstance(BaseServiceFactory.Factory factory) {
    return new ServiceManager(factory);
  }
}

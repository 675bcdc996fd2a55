package com.calbevel.sbc.services.sample;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a SampleServiceFactory from a map of service providers keyed by class, and fetches
 * that map again on every get().
 */
public final class SampleServiceFactory_Factory implements Factory<SampleServiceFactory> {
  private final Provider<Map<Class<? extends SampleService>, Provider<SampleService>>> servicesProvider;
  public SampleServiceFactory_Factory(
     Provider<Map<Class<? extends SampleService>, Provider<SampleService>>> servicesProvider
  ) {
    this.servicesProvider = servicesProvider;
  }

  @Override
  public final SampleServiceFactory get() {
    return new SampleServiceFactory(
    		servicesProvider.get());
  }

  public static SampleServiceFactory_Factory create(
  		Provider<Map<Class<? extends SampleService>, Provider<SampleService>>> servicesProvider) {
    return new SampleServiceFactory_Factory(servicesProvider);
  }
  /** Proxies {@link SampleServiceFactory#SampleServiceFactory(Map)}. */
  public static SampleServiceFactory newInstance(
      Map<Class<? extends SampleService>, Provider<SampleService>> services) {
    return new SampleServiceFactory(services);
  }
}

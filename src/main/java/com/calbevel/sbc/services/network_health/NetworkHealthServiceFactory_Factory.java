/*
 * Supplies NetworkHealthServiceFactory objects with a map from each NetworkHealthService subclass
 * to a provider of that service. The map's values stay as providers, so the factory receives the
 * means to create services rather than service instances. get() resolves the map on each call and
 * constructs a new factory; newInstance is the path to use when the map is already in hand.
 */
package com.calbevel.sbc.services.network_health;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class NetworkHealthServiceFactory_Factory implements Factory<NetworkHealthServiceFactory> {
  private final Provider<Map<Class<? extends NetworkHealthService>, Provider<NetworkHealthService>>> servicesProvider;
  public NetworkHealthServiceFactory_Factory(
     Provider<Map<Class<? extends NetworkHealthService>, Provider<NetworkHealthService>>> servicesProvider
  ) {
    this.servicesProvider = servicesProvider;
  }

  @Override
  public final NetworkHealthServiceFactory get() {
    return new NetworkHealthServiceFactory(
    		servicesProvider.get());
  }

  public static NetworkHealthServiceFactory_Factory create(
  		Provider<Map<Class<? extends NetworkHealthService>, Provider<NetworkHealthService>>> servicesProvider) {
    return new NetworkHealthServiceFactory_Factory(servicesProvider);
  }
  /** Proxies {@link NetworkHealthServiceFactory#NetworkHealthServiceFactory(Map)}. */
  public static NetworkHealthServiceFactory newInstance(
      Map<Class<? extends NetworkHealthService>, Provider<NetworkHealthService>> services) {
    return new NetworkHealthServiceFactory(services);
  }
}

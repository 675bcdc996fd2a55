/*
 * Builds a NetworkHealthServiceImpl in two steps: a no-argument constructor, then field injection
 * of its InternetStateWatcher through the MembersInjector's static setter. get() performs both
 * steps. newInstance performs only the construction, so its result has no watcher until it is
 * injected separately.
 */
package com.calbevel.sbc.services.network_health;

import com.calbevel.connection.InternetStateWatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkHealthServiceImpl_Factory implements Factory<NetworkHealthServiceImpl> {
  private final Provider<InternetStateWatcher> internetConnectStateWatcherProvider;

  public NetworkHealthServiceImpl_Factory(Provider<InternetStateWatcher> internetConnectStateWatcherProvider) {
    this.internetConnectStateWatcherProvider = internetConnectStateWatcherProvider;
  }

  @Override
  public final NetworkHealthServiceImpl get() {
    NetworkHealthServiceImpl instance = new NetworkHealthServiceImpl();
    // Injection has to follow construction because the watcher is a field, not a constructor
    // argument; skipping this line leaves the field unset.
    NetworkHealthServiceImpl_MembersInjector.injectInternetConnectStateWatcher(instance, internetConnectStateWatcherProvider.get());
    return instance;
  }

  public static NetworkHealthServiceImpl_Factory create(Provider<InternetStateWatcher> internetConnectStateWatcherProvider) {
    return new NetworkHealthServiceImpl_Factory(internetConnectStateWatcherProvider);
  }

  /** Proxies {@link NetworkHealthServiceImpl#NetworkHealthServiceImpl()}. */
  public static NetworkHealthServiceImpl newInstance() {
    return new NetworkHealthServiceImpl();
  }
}

/*
 * Sets the InternetStateWatcher field on an existing NetworkHealthServiceImpl. injectMembers
 * fetches a watcher from the provider held since construction and passes it to the static setter.
 * NetworkHealthServiceImpl_Factory also calls that setter directly right after constructing an
 * instance, so both creation paths share one assignment.
 */
package com.calbevel.sbc.services.network_health;

import com.calbevel.connection.InternetStateWatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkHealthServiceImpl_MembersInjector implements MembersInjector<NetworkHealthServiceImpl> {
  private final Provider<InternetStateWatcher> internetConnectStateWatcherProvider;

  public NetworkHealthServiceImpl_MembersInjector(Provider<InternetStateWatcher> internetConnectStateWatcherProvider) {
    this.internetConnectStateWatcherProvider = internetConnectStateWatcherProvider;
  }

  public static MembersInjector<NetworkHealthServiceImpl> create(Provider<InternetStateWatcher> internetConnectStateWatcherProvider) {
    return new NetworkHealthServiceImpl_MembersInjector(internetConnectStateWatcherProvider);
  }

  @Override
  public  final void injectMembers(NetworkHealthServiceImpl instance) {
    injectInternetConnectStateWatcher(instance, internetConnectStateWatcherProvider.get());
  }

  public static void injectInternetConnectStateWatcher(NetworkHealthServiceImpl instance, InternetStateWatcher internetConnectStateWatcher) {
    // Assigns the field directly, replacing any watcher already present; a null argument is stored
    // as is.
    instance.internetConnectStateWatcher = internetConnectStateWatcher;
  }
}

/*
 * Fills the service manager, view-model factory and analytics manager fields of a DaggerFragment
 * from Dagger providers. create only stores the three providers, and nothing is resolved until
 * injectMembers runs. Each injection calls get() on every provider, in the order service manager,
 * factory, analytics. It passes each value to a static setter that assigns the fragment's field
 * directly, so those fields must be non-private and reachable from this package.
 */
package com.calbevel.sbc.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.android.cloudmodule.analytics.AnalyticsManager;
import com.calbevel.sbc.services.ServiceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerFragment_MembersInjector implements MembersInjector<DaggerFragment> {
  private final Provider<ServiceManager> mServiceManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public DaggerFragment_MembersInjector(
      Provider<ServiceManager> mServiceManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.mServiceManagerProvider = mServiceManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<DaggerFragment> create(
      Provider<ServiceManager> mServiceManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new DaggerFragment_MembersInjector(
        mServiceManagerProvider, viewModelFactoryProvider, analyticsManagerProvider);
  }

  /**
   * Providers are read on every call, so injecting two fragments asks each provider twice; whether
   * they hand back the same object depends on how each binding is scoped.
   */
  @Override
  public void injectMembers(DaggerFragment instance) {
    injectMServiceManager(instance, mServiceManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * The static setters can also be called without an injector instance, with any value including
   * null.
   */
  public static void injectMServiceManager(DaggerFragment instance, ServiceManager mServiceManager) {
    instance.mServiceManager = mServiceManager;
  }

  public static void injectViewModelFactory(
      DaggerFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalyticsManager(
      DaggerFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

/*
 * Supplies LocationReceiver objects for dependency injection, building each one from a view
 * provider and an activity provider.
 */
package com.calbevel.sbc.utils.locationutils;

import android.app.Activity;

import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link LocationReceiver} instances.
 */
public final class LocationReceiver_Factory implements Factory<LocationReceiver> {
  private final Provider<BaseActivityView> baseActivityViewProvider;

  private final Provider<Activity> activityProvider;

  public LocationReceiver_Factory(
      Provider<BaseActivityView> baseActivityViewProvider, Provider<Activity> activityProvider) {
    this.baseActivityViewProvider = baseActivityViewProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public LocationReceiver get() {
    // Both providers are resolved on every call, so each get returns a new LocationReceiver;
    // nothing is cached in this class.
    return newInstance(baseActivityViewProvider.get(), activityProvider.get());
  }

  public static LocationReceiver_Factory create(
      Provider<BaseActivityView> baseActivityViewProvider, Provider<Activity> activityProvider) {
    return new LocationReceiver_Factory(baseActivityViewProvider, activityProvider);
  }

  /**
   * Constructs a LocationReceiver directly from dependencies that are already resolved, for
   * callers that hold no providers.
   */
  public static LocationReceiver newInstance(BaseActivityView baseActivityView, Activity activity) {
    return new LocationReceiver(baseActivityView, activity);
  }
}

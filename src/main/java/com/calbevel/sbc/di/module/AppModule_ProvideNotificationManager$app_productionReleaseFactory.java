/*
 * Supplies the app's NotificationManager by handing an Application to AppModule. get() reads the
 * Application provider on each call and delegates to the static helper. The helper throws
 * NullPointerException with the message shown if the module returns null, so get() never hands
 * back null.
 */
package com.calbevel.sbc.di.module;

import android.app.Application;

import com.calbevel.sbc.managers.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * NotificationManager here is com.calbevel.sbc.managers.NotificationManager, not Android's system
 * class of the same name.
 */
public final class AppModule_ProvideNotificationManager$app_productionReleaseFactory
    implements Factory<NotificationManager> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideNotificationManager$app_productionReleaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call re-runs the module method; whether callers share one manager depends on the module
   * and the component's scoping.
   */
  @Override
  public NotificationManager get() {
    return provideNotificationManager$app_productionRelease(
        module, applicationProvider.get());
  }

  /**
   * Equivalent to the constructor; it only wraps new.
   */
  public static AppModule_ProvideNotificationManager$app_productionReleaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideNotificationManager$app_productionReleaseFactory(
        module, applicationProvider);
  }

  public static NotificationManager provideNotificationManager$app_productionRelease(
      AppModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideNotificationManager$app_productionRelease(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

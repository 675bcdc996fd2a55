/*
 * Supplies an InternetStateWatcher by passing an Application to the AppModule method. get()
 * resolves the Application from its provider on every call and delegates to the static helper. The
 * helper turns a null result into a NullPointerException carrying the message shown. The static
 * create and provide methods let a component build this factory, or call the module directly,
 * without going through get().
 */
package com.calbevel.sbc.di.module;

import android.app.Application;

import com.calbevel.connection.InternetStateWatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideConnectionStateManager$app_productionReleaseFactory
    implements Factory<InternetStateWatcher> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideConnectionStateManager$app_productionReleaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * No caching: each call re-runs the module method, so sharing of the watcher depends on the
   * module.
   */
  @Override
  public InternetStateWatcher get() {
    return provideConnectionStateManager$app_productionRelease(module, applicationProvider.get());
  }

  public static AppModule_ProvideConnectionStateManager$app_productionReleaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideConnectionStateManager$app_productionReleaseFactory(
        module, applicationProvider);
  }

  public static InternetStateWatcher provideConnectionStateManager$app_productionRelease(
      AppModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideConnectionStateManager$app_productionRelease(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

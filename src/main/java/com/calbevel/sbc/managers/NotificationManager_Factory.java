/*
 * Factory for NotificationManager. create() wraps an Application provider, and each get() asks
 * that provider for the Application and then builds a new manager through newInstance(), so every
 * call returns a separate instance.
 */
package com.calbevel.sbc.managers;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationManager_Factory implements Factory<NotificationManager> {
  private final Provider<Application> applicationProvider;

  public NotificationManager_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationManager get() {
    // The Application is requested at each get(), not when the factory is built.
    return newInstance(applicationProvider.get());
  }

  public static NotificationManager_Factory create(Provider<Application> applicationProvider) {
    return new NotificationManager_Factory(applicationProvider);
  }

  public static NotificationManager newInstance(Application application) {
    return new NotificationManager(application);
  }
}

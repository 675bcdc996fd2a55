/*
 * Factory for ConfigurationManager. create() wraps an Application provider, and each get() asks
 * that provider for the Application and then builds a new manager through newInstance(), so every
 * call returns a separate instance.
 */
package com.calbevel.sbc.managers;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurationManager_Factory implements Factory<ConfigurationManager> {
  private final Provider<Application> applicationProvider;

  public ConfigurationManager_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConfigurationManager get() {
    // The Application is requested at each get(), not when the factory is built.
    return newInstance(applicationProvider.get());
  }

  public static ConfigurationManager_Factory create(Provider<Application> applicationProvider) {
    return new ConfigurationManager_Factory(applicationProvider);
  }

  public static ConfigurationManager newInstance(Application application) {
    return new ConfigurationManager(application);
  }
}

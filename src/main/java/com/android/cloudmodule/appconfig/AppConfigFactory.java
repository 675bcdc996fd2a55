package com.android.cloudmodule.appconfig;

import android.app.Application;

import javax.inject.Provider;

/**
 * Each get() call builds a new AppConfigManager. The Application is fetched from the provider at
 * that moment.
 */
public final class AppConfigFactory implements dagger.internal.Factory<AppConfigManager> {
    private final Provider<Application> applicationProvider;

    private AppConfigFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AppConfigFactory create(Provider<Application> applicationProvider) {
        return new AppConfigFactory(applicationProvider);
    }

    @Override
    public final AppConfigManager get() {
        return new AppConfigManager(this.applicationProvider.get());
    }
}

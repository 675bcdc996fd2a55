package com.android.cloudmodule.analytics;

import android.app.Application;

import javax.inject.Provider;

/**
 * This binds AnalyticsService through the module. The Application is fetched on every get() call.
 */
public final class ApplicationBindingFactory implements dagger.internal.Factory<AnalyticsService> {
    private final AnalyticsDaggerModule module;
    private final Provider<Application> applicationProvider;

    private ApplicationBindingFactory(AnalyticsDaggerModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationBindingFactory create(AnalyticsDaggerModule module, Provider<Application> applicationProvider) {
        return new ApplicationBindingFactory(module, applicationProvider);
    }

    @Override
    public final AnalyticsService get() {
        // A null result from provideAnalytics fails here with NullPointerException rather than
        // returning null.
        return dagger.internal.Preconditions.checkNotNull(this.module.provideAnalytics(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}

package com.android.cloudmodule.analytics;

import javax.inject.Provider;

/**
 * Each get() call builds a new AnalyticsManager from whatever AnalyticsFactory the provider yields
 * then.
 */
public final class ModuleProviderFactory implements dagger.internal.Factory<AnalyticsManager> {
    private final Provider<AnalyticsService.AnalyticsFactory> dependencyProvider;

    private ModuleProviderFactory(Provider<AnalyticsService.AnalyticsFactory> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static ModuleProviderFactory create(Provider<AnalyticsService.AnalyticsFactory> dependencyProvider) {
        return new ModuleProviderFactory(dependencyProvider);
    }

    @Override
    public final AnalyticsManager get() {
        return new AnalyticsManager(this.dependencyProvider.get());
    }
}

package com.android.cloudmodule.analytics;

import java.util.Map;

import javax.inject.Provider;

/**
 * This binds AnalyticsFactory through the module method. The bindings map is resolved lazily, on
 * each get() call.
 */
public final class MapBindingFactory implements dagger.internal.Factory<AnalyticsService.AnalyticsFactory> {
    private final AnalyticsDaggerModule module;
    private final Provider<Map<Class<? extends AnalyticsService>, Provider<AnalyticsService>>> bindingsProvider;

    private MapBindingFactory(AnalyticsDaggerModule module, Provider<Map<Class<? extends AnalyticsService>, Provider<AnalyticsService>>> bindingsProvider) {
        this.module = module;
        this.bindingsProvider = bindingsProvider;
    }

    public static MapBindingFactory create(AnalyticsDaggerModule module, Provider<Map<Class<? extends AnalyticsService>, Provider<AnalyticsService>>> bindingsProvider) {
        return new MapBindingFactory(module, bindingsProvider);
    }

    @Override
    public final AnalyticsService.AnalyticsFactory get() {
        // If the module returns null, this throws NullPointerException with this message instead
        // of passing null on.
        return dagger.internal.Preconditions.checkNotNull(this.module.provideAnalyticsFactory(this.bindingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}

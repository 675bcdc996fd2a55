/*
 * Tells Dagger how to build analytics objects. The factory wraps the multibound map of service
 * providers, and each AnalyticsService request gets a new, unscoped AmplifyAnalytics.
 */
package com.android.cloudmodule.analytics

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@Module
class AnalyticsDaggerModule {
    @Provides
    fun provideAnalyticsFactory(
        providerMap: Map<Class<out AnalyticsService>, @JvmSuppressWildcards Provider<AnalyticsService>>,
    ): AnalyticsService.AnalyticsFactory {
        return ProviderFactory(providerMap)
    }

    @Provides
    fun provideAnalytics(application: Application): AnalyticsService {
        return AmplifyAnalytics(application = application)
    }

}

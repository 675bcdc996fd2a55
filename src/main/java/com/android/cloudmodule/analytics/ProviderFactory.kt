/*
 * Turns a map of Dagger providers keyed by class into AnalyticsService instances, and calls the
 * chosen provider on each create.
 */
package com.android.cloudmodule.analytics

import android.util.Log
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ProviderFactory @Inject constructor(private val providerMap: Map<Class<out AnalyticsService>, Provider<AnalyticsService>>) :
    AnalyticsService.AnalyticsFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : AnalyticsService> create(modelClass: Class<T>): T {
        var creator = providerMap[modelClass]
        if (creator == null) {
            // With no exact key, the first entry whose key is a subtype of the request wins. For
            // example, asking for AnalyticsService itself returns the AmplifyAnalytics provider
            // when that is the map's only entry.
            for ((key, value) in providerMap) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null)
            throw IllegalArgumentException("unknown model class ${modelClass}")
        try {
            return creator.get() as T
        } catch (e: Exception) {
            Log.e("AnalyticsFactory", "create : ${e.message}")
            throw RuntimeException(e)
        }
    }
}

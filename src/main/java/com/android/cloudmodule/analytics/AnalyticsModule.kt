/*
 * An empty Dagger module whose only job is to include AnalyticsDaggerModule.
 */
package com.android.cloudmodule.analytics

import dagger.Module

@Module(
    includes = [
        AnalyticsDaggerModule::class
    ]
)
class AnalyticsModule {
    companion object {
        private const val moduleName = "AnalyticsModule"
    }
}

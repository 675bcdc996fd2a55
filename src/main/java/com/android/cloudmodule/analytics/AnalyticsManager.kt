package com.android.cloudmodule.analytics

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsManager @Inject constructor(analyticsFactory: AnalyticsService.AnalyticsFactory) {

    private var tag: String = "AnalyticsManager"
    /**
     * This is resolved once, at construction. The factory throws IllegalArgumentException if no
     * AmplifyAnalytics provider, or subclass provider, is bound.
     */
    private var analytics: AnalyticsService = analyticsFactory.create(AmplifyAnalytics::class.java)
    private val plugins: MutableList<AnalyticsService> = mutableListOf()

    init {
        //Setting up the analytics engines here
        plugins.apply {
            add(analytics)
        }
    }

    /**
     * Attributes default to an empty map, so an event with only a name is allowed.
     */
    fun recordEvent(eventName: String, attributes: Map<String, String> = mapOf()) {
        // A new pool is made per call to keep recording off the caller's thread. Only one task is
        // ever submitted to it.
        val executor: ExecutorService = Executors.newFixedThreadPool(5)
        executor.execute {
            plugins.forEach {
                it.recordEvent(eventName = eventName, attributes = attributes)
            }
        }
        // Let the pool's threads end once the submitted task has run
        executor.shutdown()
    }

    /**
     * Runs identifyUser on every plugin, on whichever thread executes this Runnable.
     */
    class IdentifyUserTask(
        private val analytics: AnalyticsManager,
        private val userId: String,
        private val email: String,
        private val firstName: String,
        private val lastName: String,
        private val locale: String,
    ) : Runnable {
        override fun run() {
            analytics.plugins.forEach {
                it.identifyUser(userId, email, firstName, lastName, locale)
            }
        }

    }
}

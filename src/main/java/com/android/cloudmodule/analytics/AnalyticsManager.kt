/*
 * Fans analytics calls out to a list of AnalyticsService plugins, with the factory's
 * AmplifyAnalytics as the first and only one added here. Every alias and top-level helper ends in
 * recordEvent, which runs the plugins on a background thread. IdentifyUserTask instead identifies
 * the user on each plugin on whichever thread runs it.
 */
package com.android.cloudmodule.analytics

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsManager @Inject constructor(analyticsFactory: AnalyticsService.AnalyticsFactory) {

    @JvmField var TAG: String = "AnalyticsManager"
    /**
     * The factory throws IllegalArgumentException when no provider matches, so in that case the
     * manager cannot be constructed.
     */
    private var analytics: AnalyticsService = analyticsFactory.create(AmplifyAnalytics::class.java)
    /**
     * The list is public and mutable, and both recordEvent's background task and IdentifyUserTask
     * walk whatever it holds when they run.
     */
    val plugins: MutableList<AnalyticsService> = mutableListOf()

    init {
        //Setting up the analytics engines here
        plugins.apply {
            add(analytics)
        }
    }

    fun recordEvent(eventName: String, attributes: Map<String, String> = mapOf()) {
        // Each call gets its own pool and submits one task, so only one of its threads is used.
        // Events from separate calls may be recorded in any order, and the attributes map is read
        // on that thread after this method returns.
        val executor: ExecutorService = Executors.newFixedThreadPool(5)
        executor.execute {
            // Plugins run one after another in list order, and an exception thrown by one ends the
            // loop for the rest.
            plugins.forEach {
                it.recordEvent(eventName = eventName, attributes = attributes)
            }
        }
        // Let the pool's threads end once the submitted task has run
        executor.shutdown()
    }

    // The app's screens record events under these names too; each one is recordEvent.
    fun trackEvent(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun logEvent(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun logEvents(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun track(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun a(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun tag(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun logScreen(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun logScreenEvent(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun trackScreen(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun logEventWithProperties(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun sendEventWithAttributes(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)
    fun trackEventWithMultipleValues(eventName: String, attributes: Map<String, String> = mapOf()) = recordEvent(eventName, attributes)

    companion object {
        /**
         * The static form some screens call: an event with a name only.
         */
        fun recordEvent(analyticsManager: AnalyticsManager, eventName: String) = analyticsManager.recordEvent(eventName)
    }

    /**
     * Nothing here schedules the task. run works on the caller's thread unless it is handed to an
     * executor, and userId goes to each plugin's first parameter.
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

// The same call as AnalyticsManager.recordEvent(analyticsManager, eventName), imported by name.
fun recordEvent(analyticsManager: AnalyticsManager, eventName: String) = analyticsManager.recordEvent(eventName)

/**
 * Like recordEvent, it sends the event with an empty attribute map.
 */
fun trackEvent(analyticsManager: AnalyticsManager, eventName: String) = analyticsManager.recordEvent(eventName)

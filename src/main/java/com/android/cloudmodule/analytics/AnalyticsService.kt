/*
 * The base type every analytics backend extends: it is set up with configure, then records named
 * events with string attributes and identifies a user. The nested factory creates backends by
 * class.
 */
package com.android.cloudmodule.analytics

abstract class AnalyticsService {
    abstract fun configure()

    abstract fun recordEvent(eventName: String, attributes: Map<String, String>)

    abstract fun identifyUser(
        userId: String,
        userEmail: String,
        userFirstName: String,
        userLastName: String,
        userLocale: String,
    )

    abstract interface AnalyticsFactory {
        /**
         * throws [IllegalArgumentException] when [modelClass] is unknown
         * @param modelClass the Target class
         */
        fun <T : AnalyticsService> create(modelClass: Class<T>): T
    }
}

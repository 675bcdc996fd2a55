/*
 * Turns a requested SampleService class into an instance from a class-keyed map of injected
 * Providers. It tries the exact class first and falls back to a registered subtype; provider
 * failures are logged and rethrown.
 */
package com.calbevel.sbc.services.sample

import com.calbevel.sbc.services.BaseServiceFactory
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.TagUtil
import javax.inject.Inject
import javax.inject.Provider

class SampleServiceFactory @Inject constructor(
    private val services: Map<Class<out SampleService>,
            @JvmSuppressWildcards Provider<SampleService>>
) : BaseServiceFactory(),
    SampleService.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : SampleService> create(modelClass: Class<T>): T {
        var creator = services[modelClass]
        if (creator == null) {
            // If no exact key matches, the first entry in map iteration order whose key is the
            // requested class or a subtype wins; asking for SampleService, for example, gets the
            // SampleServiceImpl provider.
            for ((key, value) in services) {
                val candidate = key
                if (modelClass.isAssignableFrom(candidate)) {
                    creator = value
                    break
                }
            }
        }
        requireNotNull(creator) { "unknown service class $modelClass" }
        try {
            return creator.get() as T
        } catch (ex: Exception) {
            ArrisLog.saveLog(TagUtil.shortFrom(this), "create", ex.message.toString())
            throw RuntimeException(ex)
        }
    }
}

/*
 * Builds NetworkHealthService instances from an injected map of service class to Provider. It
 * tries an exact key match first, then the first entry whose key is a subclass of the requested
 * class. An unknown class throws IllegalArgumentException, while a failure inside the provider is
 * logged through ArrisLog and rethrown wrapped in RuntimeException.
 */
package com.calbevel.sbc.services.network_health

import com.calbevel.sbc.services.BaseServiceFactory
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.TagUtil
import javax.inject.Inject
import javax.inject.Provider

class NetworkHealthServiceFactory @Inject constructor(
    private val services: Map<Class<out NetworkHealthService>, @JvmSuppressWildcards Provider<NetworkHealthService>>
) : BaseServiceFactory(), NetworkHealthService.Factory {

    override fun <T : NetworkHealthService> create(modelClass: Class<T>): T {
        var creator: Provider<NetworkHealthService>? = services[modelClass]
        if (creator == null) {
            // When several registered subclasses match, the map's iteration order decides which
            // provider wins.
            for (entry in services.entries) {
                if (modelClass.isAssignableFrom(entry.key)) {
                    creator = entry.value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown service class $modelClass")
        }
        try {
            // The cast to the erased T is not checked here, so a provider of the wrong type fails
            // only where the caller uses the result.
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            val message = e.message.toString()
            val classTag = TagUtil.shortFrom(this)
            val methodTag = "create"
            ArrisLog.saveLog(classTag, methodTag, message)
            throw RuntimeException(e)
        }
    }

}

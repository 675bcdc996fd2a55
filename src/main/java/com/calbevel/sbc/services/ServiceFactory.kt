/*
 * Resolves a requested BaseServiceFactory class to an injected Provider from a class-keyed map,
 * and returns what that provider supplies. An exact key match wins; otherwise the first registered
 * subtype is used, and no match throws IllegalArgumentException.
 */
package com.calbevel.sbc.services

import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.TagUtil

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ServiceFactory @Inject
constructor(private val servicesFactory: @JvmSuppressWildcards MutableMap<Class<out BaseServiceFactory?>, Provider<BaseServiceFactory>>) : BaseServiceFactory.Factory {

    override fun <T : BaseServiceFactory?> create(modelClass: Class<T>): T {
        var creator = servicesFactory.get(modelClass)
        if (creator == null) {
            for ((key, value) in servicesFactory) {
                // Map iteration order decides which subtype is chosen when several match.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown service factory class " + modelClass.toString())
        }
        // Provider failures are logged, then rethrown wrapped in RuntimeException.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            ArrisLog.saveLog(TagUtil.shortFrom(this), "create", e.message.toString())
            throw RuntimeException(e)
        }
    }
}

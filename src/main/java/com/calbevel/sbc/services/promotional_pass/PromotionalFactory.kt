/*
 * Hands out PromotionalProvider instances by class from the injected map: an exact key first,
 * otherwise the first key that is a subtype of the requested class. An unknown class throws
 * IllegalArgumentException; a provider failure is logged and rethrown inside RuntimeException.
 */
package com.calbevel.sbc.services.promotional_pass

import android.util.Log
import javax.inject.Provider
import javax.inject.Singleton
import javax.inject.Inject

@Singleton
class PromotionalFactory @Inject constructor(
    private val mProviderMap: Map<Class<out PromotionalProvider>, Provider<PromotionalProvider>>,
) :  PromotionalProvider.Factory {

    override fun <T : PromotionalProvider> create(modelClass: Class<T>): T {
        var creator: Provider<PromotionalProvider>? = mProviderMap[modelClass]
        if (creator == null) {
            // Map iteration order picks among several matching subclasses.
            for ((key, value) in mProviderMap) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        return try {
            creator.get() as T
        } catch (e: Exception) {
            Log.e("AnalyticsFactory", "create : ${e.message}")
            throw RuntimeException(e)
        }
    }
}

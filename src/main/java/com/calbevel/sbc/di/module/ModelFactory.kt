/*
 * ViewModel factory that Dagger fills with a map from ViewModel class to provider. create picks a
 * provider and builds the instance through it. If building fails, it logs the error and rethrows
 * it wrapped.
 */
package com.calbevel.sbc.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.TagUtil
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ModelFactory @Inject constructor(private val viewModels: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Exact match first, then any registered subclass of the requested type
        val creator = viewModels[modelClass] ?: viewModels.entries.firstOrNull {
            // For example, a request for base class B, with only its subclass S registered, uses
            // S's provider. With several matches, map iteration order decides.
            modelClass.isAssignableFrom(it.key)
        }?.value ?: throw IllegalArgumentException("unknown model class $modelClass")
        try {
            // The cast is unchecked; the class key guarantees the type.
            return creator.get() as T
        } catch (e: Exception) {
            ArrisLog.saveLog(TagUtil.shortFrom(this),"create",e.message.toString())
            throw RuntimeException(e)
        }
    }

}

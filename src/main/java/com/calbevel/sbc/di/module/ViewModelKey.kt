/*
 * Dagger map key for ViewModel providers; its classes become the keys ModelFactory looks up.
 */
package com.calbevel.sbc.di.module

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<out ViewModel>)

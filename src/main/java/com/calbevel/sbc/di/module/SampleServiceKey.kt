/*
 * Dagger map key that tags bindings with a SampleService implementation class.
 */
package com.calbevel.sbc.di.module

import com.calbevel.sbc.services.sample.SampleService
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Retention(AnnotationRetention.RUNTIME)
annotation class SampleServiceKey(val value: KClass<out SampleService>)

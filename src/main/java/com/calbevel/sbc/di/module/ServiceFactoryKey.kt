/*
 * Dagger map key that tags binding functions with a BaseServiceFactory subclass, one map entry per
 * factory.
 */
package com.calbevel.sbc.di.module

import com.calbevel.sbc.services.BaseServiceFactory
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceFactoryKey(val value: KClass<out BaseServiceFactory>)

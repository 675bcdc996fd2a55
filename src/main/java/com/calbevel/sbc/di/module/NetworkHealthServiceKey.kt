/*
 * Dagger map key that tags binding functions with a NetworkHealthService implementation class.
 */
package com.calbevel.sbc.di.module

import com.calbevel.sbc.services.network_health.NetworkHealthService
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkHealthServiceKey(val value: KClass<out NetworkHealthService>)

/*
 * Map key annotation that files a provider method's result under its PromotionalProvider subclass
 * in Dagger's map.
 */
package com.calbevel.sbc.services.promotional_pass

import dagger.MapKey
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class PromotionalModuleKey(
    val value: KClass<out PromotionalProvider>
)

/*
 * Runtime-readable class annotation that links a class to its model and presenter classes, with
 * ScreenMapEntry as the default screen map entry.
 */
package com.calbevel.sbc.annotation

import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class MvpContract(
    val model: KClass<*>,
    val presenter: KClass<*>,
    val screenMapEntry: KClass<*> = ScreenMapEntry::class
)

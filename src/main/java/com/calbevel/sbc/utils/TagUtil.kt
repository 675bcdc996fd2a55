/*
 * Gives a class's simple name for use as a short tag.
 */
package com.calbevel.sbc.utils

object TagUtil {
    fun shortFrom(klass: Class<*>): String {
        return klass.simpleName
    }

    fun shortFrom(instance: Any): String {
        return shortFrom(instance.javaClass)
    }
}

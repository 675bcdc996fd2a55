/*
 * Builds a log tag from the given object's toString result.
 */
package com.calbevel.internet.util

object LogTags {

    @JvmStatic
    fun buildTag(instance:Any) : String {
        return instance.toString()
    }
}

/*
 * Exposes one native string getter and loads the cloudmodule library on first access.
 */
package com.android.cloudmodule.fing.utils

object FingConstants {
    init {
        System.loadLibrary("cloudmodule")
    }

    external fun getFingPlainText(): String
}

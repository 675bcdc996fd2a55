/*
 * Names two URL kinds, each returning its own constant name through getValue.
 */
package com.android.dmkmodule.enums

enum class UrlType(private val value: String) {
    ECO("ECO"),
    MEGHA("MEGHA");

    fun getValue(): String {
        return value
    }
}

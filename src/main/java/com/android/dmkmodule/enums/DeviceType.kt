/*
 * Names device families, each carrying a string equal to its constant name and returned by
 * getValue.
 */
package com.android.dmkmodule.enums

enum class DeviceType(private val value: String) {
    RDK("RDK"),
    TOUCHSTONE("TOUCHSTONE"),
    MAX("MAX"),
    SBR("SBR");

    fun getValue(): String {
        return value
    }
}

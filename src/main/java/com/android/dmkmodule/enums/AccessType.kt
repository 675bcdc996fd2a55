/*
 * Maps each access mode to a fixed integer code held in value.
 */
package com.android.dmkmodule.enums

enum class AccessType(val value: Int) {
    NO_INTERNET(0),
    LAN_LCA(1),
    RAT_LCA(2),
    LCA_NO_INTERNET(4),
    DEFAULT_URL_CALLS(5)
}

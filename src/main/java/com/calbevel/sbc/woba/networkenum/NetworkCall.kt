package com.calbevel.sbc.woba.networkenum

/**
 * The router calls of the Wi-Fi extender start screen; value is the key its error screen keeps to
 * know which call to repeat (NONE: none).
 */
enum class NetworkCall(val value: String) {
    GET_BH_ALL_INFO("GET_BH_ALL_INFO"),
    LCA_LOGIN("LCA_LOGIN"),
    TRIBAND_CALL_REQUEST("TRIBAND_CALL_REQUEST"),
    NONE("NONE")
}

/*
 * Handler roles, where each constant is given an integer code.
 */
package com.calbevel.sbc.woba

enum class HandlerHolder(value: Int) {
    REMOVE_ALL_RUNNABLES(0),
    SCANNING_HANDLER(1),
    SET_WOBA_CLIENT_HANDLER(2)
}

package com.calbevel.sbc.utils

/**
 * This interface communicates with activity to receive Response of api.
 */
interface APIResponseCallback {
    /**
     * Both arguments are nullable, so implementers must handle a null response or API.
     */
    fun showResponse(response: Any?, API: String?)
}

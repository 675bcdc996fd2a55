/*
 * Holds the DIAGSTATE, STATE and ENABLE strings for one speed-test section, reused under several
 * keys by the wrapper model.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class SpeedTesRequest {
    @SerializedName("DIAGSTATE")
    var diagState: String? = null
    @SerializedName("STATE")
    var state: String? = null
    @SerializedName("ENABLE")
    var enable: String? = null

    /**
     * Gives the three fields as text for logging; this is not the JSON Gson produces.
     */
    override fun toString(): String {
        return "SpeedTesRequest(state=$state, enable=$enable, diagState=$diagState)"
    }


}

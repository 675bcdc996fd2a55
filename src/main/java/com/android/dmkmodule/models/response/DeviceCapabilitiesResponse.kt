/*
 * Envelope that Gson parses for a capabilities query: a STATUS string plus the nested
 * DeviceCapabilities object under GET_CAPABILITIES, either of which stays null when its key is
 * absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceCapabilitiesResponse {
    @SerializedName("STATUS") @Expose
    var status: String? = null
    @SerializedName("GET_CAPABILITIES") @Expose
    var getcapabilities: DeviceCapabilities? = null

    override fun toString(): String {
        return "DeviceCapabilitiesResponse " +
                "\nstatus='" + status + '\''.toString()
    }
}

/*
 * Serializable Gson envelope with a STATUS string and an optional WifiTriBand. The nested type is
 * Serializable too, which Java serialization needs for a non-null field.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WifiTriBandAllResponse(
    @Expose
    @SerializedName("STATUS")
    val status: String,
    @Expose
    @SerializedName("WIFI_TRIBAND")
    var wifiTriBandAll: WifiTriBand?
):Serializable {
    override fun toString(): String {
        return "WifiTriBandAllResponse(status='$status', wifiTriBandAll=$wifiTriBandAll)"
    }
}

/*
 * Top-level Gson envelope that holds the STATUS string and the nested WifiSpeedTestFeature.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WifiSpeedTestFeatureResponse {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null
    @Expose
    @SerializedName("WIFISPEEDTESTFEATURE")
    var wifiSpeedTestFeature: WifiSpeedTestFeature? = null
    override fun toString(): String {
        // Only status is printed; read wifiSpeedTestFeature directly for the nested values.
        return "WifiSpeedTestFeatureResponse \n" +
                "status='$status'"
    }
}

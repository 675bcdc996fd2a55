/*
 * Gson-mapped feature entries read from the WIFISETTINGSFEATURE object of
 * WifiSettingFeatureResponse. Each value stays a nullable String, which is null when its key is
 * missing.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WifiSettingFeature {
    /**
     * Values are kept as raw strings, so callers compare them as text, not as booleans.
     */
    @Expose
    @SerializedName("BAND_STEERING")
    var bandSteering: String? = null
    @Expose
    @SerializedName("SPOT_METER")
    var spotMeter: String? = null
    @Expose
    @SerializedName("GUEST_WIFI")
    var guestWifi: String? = null
    @Expose
    @SerializedName("SSID_MERGED")
    var ssidMerged: String? = null
    @Expose
    @SerializedName("WIFI_OPTIMIZATION")
    var wifiOptimization:String?=null
    @Expose
    @SerializedName("FH_DFS")
    var fhDfs:String?=null
    override fun toString(): String {
        return "LanSettingFeature \n" +
                "bandSteering='$bandSteering'" +
                "spotMeter='$spotMeter'" +
                "guestWifi='$guestWifi'" +
                "ssidMerged='$ssidMerged'" +
                "wifiOptimization='$wifiOptimization'" +
                "fhDfs='$fhDfs'"
    }


}

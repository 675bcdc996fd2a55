/*
 * Holds the WAN setting flags that WanSettingFeatureResponse nests under WANSETTINGSFEATURE, one
 * String per key, read as raw text.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WanSettingFeature {

    /**
     * Fields default to an empty String instead of null, so a key missing from the JSON leaves ""
     * in place. Keys must match exactly, including the lowercase v in STATIC_WANIPv4.
     */
    @SerializedName("STATIC_WANIPv4")
    @Expose
    var staticWanIpv4: String=""

    @SerializedName("STATIC_WANIPv6")
    @Expose
    var staticWanIpv6: String=""

    @SerializedName("RENEW_WANIP")
    @Expose
    var reNewWanIp: String=""

    @SerializedName("DEVICE_OPER_MODE")
    @Expose
    var deviceOperMode: String=""

    @SerializedName("LAC")
    @Expose
    var lac: String=""

    override fun toString(): String {
        return "\n DeviceCapabilities\n " +
                "staticWanIpv4='$staticWanIpv4'\n " +
                "staticWanIpv6='$staticWanIpv6'\n " +
                "reNewWanIp='$reNewWanIp'\n " +
                "deviceOperMode='$deviceOperMode'\n " +
                "lac='$lac'"
    }
}

/*
 * Carries device identity and network addresses parsed from JSON. Gson fills each property from
 * the upper-case key named in its annotation, and any key absent from the payload leaves that
 * property null.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class OBDeviceInfo {

    @SerializedName("MAX_MODEL_NO")
    var modelNo: String? = null

    @SerializedName("MAX_SERIAL_NO")
    var serialNo: String? = null

    @SerializedName("UPDATE_URL")
    var upgradeUrl: String? = null

    @SerializedName("FH_5G_BSSID")
    var fh5G: String? = null

    @SerializedName("FH_24G_BSSID")
    var fh24G: String? = null

    @SerializedName("MAX_WAN_MAC")
    var wanMac: String? = null

    @SerializedName("MAX_WiFi_MAC_BH")
    var wifiMacBH: String? = null
}

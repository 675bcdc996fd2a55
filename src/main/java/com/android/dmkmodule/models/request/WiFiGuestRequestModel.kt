/*
 * Gson form of OPERTYPE with up to three WifiGuestModel objects: WIFI_GUEST_SET_ALL,
 * WIFI_GUEST_24G and WIFI_GUEST_5G. Default Gson leaves out any that are null.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.WifiGuestModel
import com.google.gson.annotations.SerializedName

class WiFiGuestRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("WIFI_GUEST_SET_ALL")
    var wifiGuestSetAll: WifiGuestModel? = null

    @SerializedName("WIFI_GUEST_24G")
    var wifiGuest24GRequest: WifiGuestModel? = null

    @SerializedName("WIFI_GUEST_5G")
    var wifiGuest5GRequest: WifiGuestModel? = null
}

/*
 * Holds a guest Wi-Fi reply: a STATUS string and two WifiGuestModel lists, one under
 * WIFI_GUEST_24G and one under WIFI_GUEST_5G. Either list stays null when its key is absent, and
 * toString prints all three fields.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class WiFiGuestResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("WIFI_GUEST_24G")
    var wifiGuest24GResponse: ArrayList<WifiGuestModel>? = null

    @SerializedName("WIFI_GUEST_5G")
    var wifiGuest5GResponse: ArrayList<WifiGuestModel>? = null

    override fun toString(): String {
        return "WiFiGuestResponseModel(status=$status, wifiGuest24GResponse=$wifiGuest24GResponse, wifiGuest5GResponse=$wifiGuest5GResponse)"
    }
}

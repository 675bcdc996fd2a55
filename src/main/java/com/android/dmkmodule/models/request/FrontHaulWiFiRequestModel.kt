/*
 * Gson form of OPERTYPE with up to three FrontHaulWiFiModel objects: WIFI_24G, WIFI_5G and
 * WIFI_SET_ALL. Default Gson output omits any left null.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.google.gson.annotations.SerializedName

class FrontHaulWiFiRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("WIFI_24G")
    var wifi24G: FrontHaulWiFiModel? = null

    @SerializedName("WIFI_5G")
    var wifi5G: FrontHaulWiFiModel? = null

    @SerializedName("WIFI_SET_ALL")
    var wifiSetAll: FrontHaulWiFiModel? = null
}

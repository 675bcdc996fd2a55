/*
 * Wraps a STATUS string and separate entry lists for the WIFI_24G and WIFI_5G keys; either list
 * stays null when its key is absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class FrontHaulWiFiResponseModel {

    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("WIFI_24G")
    var wifi24G: ArrayList<FrontHaulWiFiModel>? = null

    @SerializedName("WIFI_5G")
    var wifi5G: ArrayList<FrontHaulWiFiModel>? = null

    /**
     * Prints only the status and leaves out both lists.
     */
    override fun toString(): String {
        return "FrontHaulWiFiResponseModel " +
                "\nstatus='" + status + '\''.toString()
    }
}

/*
 * Wraps a WiFiSetALLRequest under WIFI_SET_ALL with a status and an operation type.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WiFiSetAllBaseModel {
    @Expose
    @SerializedName("STATUS")
    val status: String? = null

    @SerializedName("WIFI_SET_ALL")
    @Expose
    var wiFiSetAll: WiFiSetALLRequest? = null

    @SerializedName("OPERTYPE")
    @Expose
    var opertype: String? = null

    /**
     * Only status appears in this text; the nested request and opertype are left out.
     */
    override fun toString(): String {
        return "WiFiSetAllBaseModel(status=$status)"
    }
}

/*
 * Serializable request with a non-null OPERTYPE and a nullable WIFI_TRIBAND section; as a data
 * class it gets value equality and copy().
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.WifiTriBand
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WifiTriBandAllRequest(
    @Expose
    @SerializedName("OPERTYPE")
    val opertype:String,

    @Expose
    @SerializedName("WIFI_TRIBAND")
    var wifiTriBandAll: WifiTriBand?):Serializable

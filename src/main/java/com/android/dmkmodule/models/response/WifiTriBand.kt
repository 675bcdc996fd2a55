/*
 * Serializable Gson model for the WIFI_TRIBAND object, holding its ENABLE value as a nullable
 * String.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WifiTriBand(

    @Expose
    @SerializedName("ENABLE")
    var enable: String?
):Serializable

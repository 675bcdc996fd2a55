/*
 * Gson model for one characteristic: charid (0 if absent), a nullable list of indicators, and a
 * private name set only by Gson.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CharacteristicModel {
    @SerializedName("charid")
    @Expose
    var charId = 0

    @SerializedName("indicators")
    @Expose
    var indicators: ArrayList<IndicatorEntry>? = null

    @SerializedName("name")
    @Expose
    private val name: String = ""
}

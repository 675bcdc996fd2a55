/*
 * Gson form of OPERTYPE with a TIME object made of MAXTimeZoneSetObject fields.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.SerializedName

class MAXTimeZoneSetModel {
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @SerializedName("TIME")
    var time: MAXTimeZoneSetObject? = null
}

/*
 * Gson form of OPERTYPE with a TIME_ZONE object, held in the property timeResponse.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class RDKTimeZoneSetModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("TIME_ZONE")
    var timeResponse: RDKTimeZoneSetObject? = null
}

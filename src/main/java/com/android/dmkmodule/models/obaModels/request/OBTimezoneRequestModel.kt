/*
 * Gson form of OPERTYPE with an OB_TIMEZONE object holding one TIMEZONE string, in the nested
 * OBTimezone class.
 */
package com.android.dmkmodule.models.obaModels.request

import com.google.gson.annotations.SerializedName

class OBTimezoneRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("OB_TIMEZONE")
    var timeZone: OBTimezone? = null

    class OBTimezone {
        @SerializedName("TIMEZONE")
        var timeZone: String? = null
    }
}

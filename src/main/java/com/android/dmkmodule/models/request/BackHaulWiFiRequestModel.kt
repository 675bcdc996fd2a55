/*
 * Gson form of OPERTYPE with a WIFI_BH object, reusing the response-side WiFiBHModel type as the
 * body.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.WiFiBHModel
import com.google.gson.annotations.SerializedName

class BackHaulWiFiRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("WIFI_BH")
    var wifiBH: WiFiBHModel? = null
}

/*
 * The OB_FHWIFI content: FRONTHAUL_SSID and FRONTHAUL_PASSWORD strings, each null until set.
 */
package com.android.dmkmodule.models.obaModels.request

import com.google.gson.annotations.SerializedName

class FrontHaulwifi {
    @SerializedName("FRONTHAUL_SSID")
    var frontHaulSsid: String? = null

    @SerializedName("FRONTHAUL_PASSWORD")
    var frontHaulPassword: String? = null
}

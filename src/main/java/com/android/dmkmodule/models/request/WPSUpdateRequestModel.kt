/*
 * Gson form of OPERTYPE with a WPS object, the nested WPS type of WPSUpdateResponseModel.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.WPSUpdateResponseModel
import com.google.gson.annotations.SerializedName

class WPSUpdateRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("WPS")
    var wps: WPSUpdateResponseModel.WPS? = null
}

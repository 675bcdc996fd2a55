/*
 * Gson form of OPERTYPE with a STATICIP object, reusing the response-side StaticIpModel type as
 * the body.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.StaticIpModel
import com.google.gson.annotations.SerializedName

class StaticIpRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("STATICIP")
    var staticIpModel: StaticIpModel? = null
}

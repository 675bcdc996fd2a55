/*
 * Gson form of OPERTYPE with a PARENTAL_CONTROL object, reusing the response-side PCModel type.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.PCModel
import com.google.gson.annotations.SerializedName

class ParentalControlRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("PARENTAL_CONTROL")
    var pcRequest: PCModel? = null
}

/*
 * Gson form of OPERTYPE with a WANLAG object of the response-side WANLAGModel type.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.WANLAGModel
import com.google.gson.annotations.SerializedName

class LACRequest {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("WANLAG")
    var wanLAG: WANLAGModel? = null
}

/*
 * Gson form of OPERTYPE with a NETWORKMISC object, reusing the response-side NetworkMiscAllModel
 * type as the body.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.NetworkMiscAllModel
import com.google.gson.annotations.SerializedName

class NetworkMiscAllRequest {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("NETWORKMISC")
    var networkmisc: NetworkMiscAllModel? = null
}

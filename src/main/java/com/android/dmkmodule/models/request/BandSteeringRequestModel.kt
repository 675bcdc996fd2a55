/*
 * Request body that wraps band-steering settings with an operation type. The @Expose marks only
 * take effect when the Gson instance is built to exclude fields without that annotation.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.BandSteeringModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BandSteeringRequestModel{
    @Expose
    @SerializedName("OPERTYPE")
    var opertype: String? = null
    @Expose
    @SerializedName("WIFI_FH_BANDSTEERING")
    var bandSteeringModel: BandSteeringModel? = null
}

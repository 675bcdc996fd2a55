/*
 * Top-level get-capabilities reply read by Gson. It pairs the STATUS string with the
 * GetCapabilitiesAllModel found under CAPABILITIES.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class GetCapabilitiesAllResponseModel {

    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("CAPABILITIES")
    var getCapabilitiesAllModel: GetCapabilitiesAllModel? = null

    override fun toString(): String {
        return "GetCapabilitiesAllResponseModel(status=$status, getCapabilitiesAllModel=$getCapabilitiesAllModel)"
    }
}

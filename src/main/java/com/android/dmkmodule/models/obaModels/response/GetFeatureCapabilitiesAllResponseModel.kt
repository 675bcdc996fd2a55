/*
 * Feature capabilities reply read by Gson: a STATUS string with the feature flags nested under
 * FEATURECAPABILITIES.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class GetFeatureCapabilitiesAllResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("FEATURECAPABILITIES")
    var getFeatureCapabilitiesAllModel: GetFeatureCapabilitiesAllModel? = null

    /**
     * Prints only the status, so log lines carry none of the nested flags.
     */
    override fun toString(): String {
        return "GetFeatureCapabilitiesAllResponseModel \nstatus='$status'"
    }
}

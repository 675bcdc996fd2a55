/*
 * Top-level Gson target for a STATUS string and the PARENTAL_CONTROL object, which Gson reads into
 * PCModel.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class ParentalControlResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("PARENTAL_CONTROL")
    var pcResponse: PCModel? = null

    /**
     * Leaves the nested PCModel out of the text.
     */
    override fun toString(): String {
        return "ParentalControlResponseModel " +
                "\nstatus='" + status + "'"
    }

}

/*
 * Top-level Gson target for a STATUS string and the PARENTALCONTROLFEATURE object, which Gson
 * reads into ParentalControlFeature.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class ParentalControlFeatureResponse {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("PARENTALCONTROLFEATURE")
    var parentalControlFeature: ParentalControlFeature? = null

    /**
     * Prints only the status.
     */
    override fun toString(): String {
        return "ParentalControlFeatureResponse " +
                "\nstatus='" + status + "'" 
    }

}

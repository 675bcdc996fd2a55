/*
 * Maps the same STATUS and PARENTALCONTROLFEATURE keys as ParentalControlFeatureResponse, but
 * reads the nested object into PCFeature.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentalControlFeaturesResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("PARENTALCONTROLFEATURE")
    @Expose
    var pCFeature: PCFeature? = null

    /**
     * Appends the nested feature's own toString.
     */
    override fun toString(): String {
        return "ParentalControlFeaturesResponse " +
                "\n status='" + status + "'" +" PCFeature=$pCFeature"

    }

}

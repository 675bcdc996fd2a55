/*
 * Gson target for four parental-control feature values, each kept as a raw string.
 * ParentalControlFeaturesResponse nests it under PARENTALCONTROLFEATURE, and
 * ParentalControlFeature maps the same four keys.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PCFeature {
    @SerializedName("PARENTAL_CONTROL_TYPE")
    @Expose
    var pCType: String? = null

    @SerializedName("PARENTAL_CONTROL_URL_BLOCK")
    @Expose
    var pCUrlBlock: String? = null

    @SerializedName("PARENTAL_CONTROL_TIME_BLOCK")
    @Expose
    var pCTimeBlock: String? = null

    @SerializedName("PARENTAL_CONTROL_PROFILE")
    @Expose
    var pCProfile: String? = null

    /**
     * Wraps each value in quotes, so a missing key shows as 'null' rather than as an empty string.
     */
    override fun toString(): String {
        return "PCFeature Response " +
                "\npCType='" + pCType + "'" +
                ", pCUrlBlock='" + pCUrlBlock + "'" + ",\n" +
                " pCTimeBlock='" + pCTimeBlock + "'" +
                ", pCProfile='" + pCProfile + "'"
    }
    
}

/*
 * Gson target for the same four PARENTAL_CONTROL_* keys as PCFeature, under longer property names.
 * ParentalControlFeatureResponse nests it under PARENTALCONTROLFEATURE. Every value stays a raw
 * string, with no conversion to numbers or flags.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentalControlFeature {
    @SerializedName("PARENTAL_CONTROL_TYPE")
    @Expose
    var parentalControlType: String? = null

    @SerializedName("PARENTAL_CONTROL_URL_BLOCK")
    @Expose
    var parentalControlUrlBlock: String? = null

    @SerializedName("PARENTAL_CONTROL_TIME_BLOCK")
    @Expose
    var parentalControlTimeBlock: String? = null

    @SerializedName("PARENTAL_CONTROL_PROFILE")
    @Expose
    var parentalControlProfile: String? = null

    /**
     * Wraps each value in quotes, so a missing one prints as 'null'. The label at the front is a
     * fixed string.
     */
    override fun toString(): String {
        return "QOSFeature " +
                "\nparentalControlType='" + parentalControlType + "'" +
                "parentalControlUrlBlock='" + parentalControlUrlBlock + "'" +
                "parentalControlTimeBlock='" + parentalControlTimeBlock + "'" +
                "parentalControlProfile='" + parentalControlProfile + "'"
    }
    
}

/*
 * Per-characteristic scoring entry stored under integer keys in the UserTypeCalculation map of
 * PromoCalculationModel, where missing keys leave zero or false.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserTypeCalculation {
    @SerializedName("charid")
    @Expose
    var charid = 0

    @SerializedName("isMandatory")
    @Expose
    var isMandatory = false

    @SerializedName("score")
    @Expose
    var score = 0

}

/*
 * One rank-scoring rule for a characteristic id, with mandatory and valid flags and a score, where
 * keys missing from the JSON keep their zero and false defaults.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RankIndicatorCalculation {
    @SerializedName("charid")
    @Expose
    var charid = 0

    @SerializedName("isMandatory")
    @Expose
    var isMandatory = false

    @SerializedName("isValid")
    @Expose
    var isValid = false

    @SerializedName("score")
    @Expose
    var score = 0

}

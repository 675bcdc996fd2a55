/*
 * Scoring configuration grouped by category name. Each map starts empty, so a JSON key that is
 * missing leaves an empty map instead of null.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class PromoCalculationModel {
    @SerializedName("Affluence")
    var mAffluence = HashMap<String, String>()

    @SerializedName("Privacy")
    var mPrivacy = HashMap<String, String>()

    @SerializedName("Family")
    var mFamily = HashMap<String, String>()

    @SerializedName("Technical")
    var mTechnical = HashMap<String, String>()

    @SerializedName("RankCalculation")
    var mRankCalculation = HashMap<String, RankIndicatorCalculation>()

    /**
     * Unlike the rank map's string keys, these keys are integers, which Gson's map adapter parses
     * from the JSON object's keys.
     */
    @SerializedName("UserTypeCalculation")
    var mUserTypeCalculation = HashMap<Int, UserTypeCalculation>()
}

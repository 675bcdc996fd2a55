/*
 * Characteristics payload that groups record lists by category, from Affluence through Service.
 * Each list starts empty, so a missing JSON key gives an empty list instead of null.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PromoCharacteristicsModel {
    @SerializedName("Affluence")
    var mAffluence = ArrayList<Affluence>()

    @SerializedName("Privacy")
    var mPrivacy = ArrayList<Privacy>()

    @SerializedName("Family")
    var mFamily = ArrayList<Family>()

    @SerializedName("Technical")
    var mTechnical = ArrayList<Technical>()

    @SerializedName("Service")
    var mService = ArrayList<Service>()
}

/*
 * Holds a cloud configuration record that Gson fills from the api, status and
 * rankingThresholdValue keys, keeping every value as a string.
 */
package com.calbevel.sbc.models.cloudConfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CloudConfigurationModel {
    @Expose
    @SerializedName("api")
    var api: String = ""

    @Expose
    @SerializedName("status")
    var status: String = "0"

    /**
     * Stays "0" when the JSON omits this key.
     */
    @Expose
    @SerializedName("rankingThresholdValue")
    var rankingThresholdValue: String = "0"

    override fun toString(): String {
        return "CloudConfigurationModel (api=$api, RankingThresholdValue=$rankingThresholdValue, status=$status)"
    }
}

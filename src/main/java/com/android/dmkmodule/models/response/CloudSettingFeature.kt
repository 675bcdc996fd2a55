/*
 * Gson holder for the CLOUD_ACCOUNT and ACTIVE_AGENT strings. toString puts each on its own line
 * and prints null for absent keys.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CloudSettingFeature {
    @SerializedName("CLOUD_ACCOUNT")
    @Expose
    var cloudAccount: String? = null

    @SerializedName("ACTIVE_AGENT")
    @Expose
    var activeAgent: String? = null
    override fun toString(): String {
        return "\n CloudSetting Response" +
                "\n CLOUD_ACCOUNT= " + cloudAccount +
                "\n ACTIVE_AGENT= " + activeAgent
    }
}

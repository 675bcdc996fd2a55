/*
 * Gson envelope holding a status and a list of StaticIpModel entries.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class StaticIpResponseModel {
    @SerializedName("STATUS")
    var status: String? = null
    /**
     * Null when STATICIP is absent.
     */
    @SerializedName("STATICIP")
    var staticIpModel: ArrayList<StaticIpModel>? = null

    override fun toString(): String {
        return "StaticIp \nstatus='$status'"
    }
}

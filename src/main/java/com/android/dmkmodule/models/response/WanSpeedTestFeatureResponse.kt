/*
 * Envelope for the speed test feature reply: STATUS and the WanSpeedTestFeature read from
 * WANSPEEDTESTFEATURE.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WanSpeedTestFeatureResponse {

    @SerializedName("STATUS")
    @Expose
    open var status: String?=null

    @SerializedName("WANSPEEDTESTFEATURE")
    @Expose
    var wanSpeedTestFeature: WanSpeedTestFeature? =null

    /**
     * Only the status is printed, not the nested feature.
     */
    override fun toString(): String {
        return "WanSpeedTestFeatureResponse \nstatus='$status'"
    }
}

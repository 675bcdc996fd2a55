/*
 * Envelope for the WAN settings feature reply: STATUS plus the nested WanSettingFeature, both null
 * when their keys are absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WanSettingFeatureResponse {
    @SerializedName("STATUS")
    @Expose
    open var status: String? = null

    @SerializedName("WANSETTINGSFEATURE")
    @Expose
    open var wanSettingFeature: WanSettingFeature? = null

    /**
     * Prints only the status; the nested feature has its own toString.
     */
    override fun toString(): String {
        return "WanSettingFeatureResponse \nstatus='$status'"
    }
}

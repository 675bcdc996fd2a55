/*
 * Gson wrapper for the WAN_STATUS string that DeviceInfo reads from OB_WANSTATUS; wanStatus stays
 * null when the key is absent.
 */
package com.android.dmkmodule.models.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WanStatusModel {
    @Expose
    @SerializedName("WAN_STATUS")
    var wanStatus: String? = null

    override fun toString(): String {
        return "WanStatusModel(wanStatus=$wanStatus)"
    }


}

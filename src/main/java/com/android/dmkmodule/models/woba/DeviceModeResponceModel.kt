/*
 * Top-level Gson target: the RESPONSE object becomes a DeviceInfo, and a WOBAAPITypes value is
 * carried alongside it.
 */
package com.android.dmkmodule.models.woba

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceModeResponceModel {
    @Expose
    @SerializedName("RESPONSE")
    var mDeviceInfo: DeviceInfo? = null
    /**
     * This field has no Gson annotations, so it matches only its own field name, and an
     * Expose-only Gson drops it.
     */
    var mWOBAType: WOBAAPITypes? = null


    override fun toString(): String {
        return "DeviceModeResponceModel(mDeviceInfo=$mDeviceInfo, mWOBAType=$mWOBAType)"
    }


}

/*
 * Built the same way as DeviceModeResponceModel: Gson maps the RESPONSE object to a DeviceInfo,
 * whose getdateStatus holds the OB_SWUPDATESTATUS data. A WOBAAPITypes field sits alongside it
 * with no annotations.
 */
package com.android.dmkmodule.models.woba

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SwUpdateStatusModelResponce {
    @Expose
    @SerializedName("RESPONSE")
    var mDeviceInfo: DeviceInfo? = null
    var mWOBAType: WOBAAPITypes? = null


    override fun toString(): String {
        return "SwUpdateStatusModelResponce(mDeviceInfo=$mDeviceInfo, mWOBAType=$mWOBAType)"
    }
}

/*
 * Top-level Gson target mapping RESPONSE to a DeviceInfo, alongside a WOBAAPITypes value and a
 * defaultLoggerLogs string that starts empty. Neither of those two fields has annotations.
 */
package com.android.dmkmodule.models.woba

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WanStatusResponceModel {
    @Expose
    @SerializedName("RESPONSE")
    var mDeviceInfo : DeviceInfo? =null
    var mWOBAType   : WOBAAPITypes? = null
    var defaultLoggerLogs = ""






}

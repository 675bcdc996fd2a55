/*
 * Wraps the device info reply: STATUS, OPERTYPE and HNEIPADDRESS strings plus the nested
 * DEVICE_INFO object decoded as DeviceInfo. Of these, toString prints only status and
 * hneIpAddress, and only operType carries @Expose.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceInfoBaseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    @SerializedName("HNEIPADDRESS")
    var hneIpAddress: String? = null

    @SerializedName("DEVICE_INFO")
    var deviceInfo: DeviceInfo? = null

    override fun toString(): String {
        return ("DeviceInfoResponseModel \n" +
                "status='$status', " +
                "hneIpAddress='$hneIpAddress'")
    }
}

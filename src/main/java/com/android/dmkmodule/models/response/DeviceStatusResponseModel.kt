/*
 * Envelope for a device status query carrying STATUS, the HNEIPADDRESS string and the nested
 * DeviceStatus; toString prints the first two but not the nested status.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class DeviceStatusResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("HNEIPADDRESS")
    var hneIpAddress: String? = null

    @SerializedName("DEVICESTATUS")
    var deviceStatus: DeviceStatus? = null

    override fun toString(): String {
        return "DeviceStatusResponse " +
                "\nstatus='" + status + '\''.toString() +
                ", hneIpAddress='" + hneIpAddress + '\'' + ""
    }
}

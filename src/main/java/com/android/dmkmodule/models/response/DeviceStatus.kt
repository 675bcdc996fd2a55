/*
 * Device state that Gson reads from the DEVICESTATUS object of DeviceStatusResponseModel: BOOTING,
 * SOFTWAREUPDATEACTIVE, WANSTATUS and BHSTATUS, each kept as a nullable string, so a flag missing
 * from the payload is null rather than false.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class DeviceStatus {

    @SerializedName("BOOTING")
    var booting: String? = null

    @SerializedName("SOFTWAREUPDATEACTIVE")
    var softwareUpdateActive: String? = null

    @SerializedName("WANSTATUS")
    var wanStatus: String? = null

    @SerializedName("BHSTATUS")
    var bhStatus: String? = null

    override fun toString(): String {
        return "\n DeviceStatus Response" +
                "\n booting='" + booting + '\''.toString() +
                ", softwareUpdateActive='" + softwareUpdateActive + '\''.toString() +
                "\n wanStatus='" + wanStatus + '\''.toString() +
                ", bhStatus='" + bhStatus + '\''
    }
}

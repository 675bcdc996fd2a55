/*
 * Per-device priority settings parsed from the DEVICEPRIORITY object of
 * DevicePriorityResponseModel; all four values, including ENABLE and DURATION, arrive as nullable
 * strings.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class DevicePriority {
    @SerializedName("CONTAINER")
    var container: String? = null
    @SerializedName("ENABLE")
    var enable: String? = null
    @SerializedName("MACADDRESS")
    var macAddress: String? = null
    @SerializedName("DURATION")
    var duration: String? = null

    override fun toString(): String {
        return "\n DevicePriority" +
                "\n container='" + container + '\''.toString() +
                ", enable='" + enable + '\''.toString() +
                "\n macAddress='" + macAddress + '\''.toString() +
                ", duration='" + duration + '\''.toString()
    }


}

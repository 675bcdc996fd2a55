/*
 * Envelope for the device-settings feature query: a STATUS string and the nested
 * DeviceSettingFeatures under DEVICESETTINGSFEATURE, each null when absent from the JSON; toString
 * prints only the status.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceSettingFeaturesAllResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
    @SerializedName("DEVICESETTINGSFEATURE")
    @Expose
    var deviceSettingFeatures: DeviceSettingFeatures? = null

    override fun toString(): String {
        return "DeviceCapabilitiesResponse " +
                "\nstatus='" + status + '\''.toString()
    }
}

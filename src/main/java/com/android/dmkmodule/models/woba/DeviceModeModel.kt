/*
 * Gson wrapper for the single DEVICE_MODE string that DeviceInfo reads from OB_DEVICEMODE; it is
 * null if the key is missing.
 */
package com.android.dmkmodule.models.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceModeModel
{
    @Expose
    @SerializedName("DEVICE_MODE")
    var mDeviceMode: String? = null

    override fun toString(): String {
        return "DeviceModeModel(mDeviceMode=$mDeviceMode)"
    }
}

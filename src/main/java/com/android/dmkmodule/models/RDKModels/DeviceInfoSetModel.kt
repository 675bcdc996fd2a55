/*
 * Wraps an operation type and a DeviceInfoAllObject as a Gson body under the OPERTYPE and
 * DEVICE_INFO keys.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceInfoSetModel {
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @Expose
    @SerializedName("DEVICE_INFO")
    var deviceInfoObject: DeviceInfoAllObject? = null
    override fun toString(): String {
        return "DeviceInfoSetModel(operType=$operType, deviceInfoObject=$deviceInfoObject)"
    }
}

/*
 * Top-level reset request that holds the target address, the operation type and a nested
 * DeviceReset object.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class DeviceResetRequestModel {
    @SerializedName("HNEIPADDRESS")
    var hneIPAddress: String? = null
    @SerializedName("OPERTYPE")
    var opertype: String? = null
    @SerializedName("DEVICERESET")
    var deviceReset: DeviceReset? = null
}

/*
 * Gson form of OPERTYPE with a REMOVE_DEVICE object holding one MACADDRESS string, in the nested
 * RemoveDevice class.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class RemoveDeviceRequest {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("REMOVE_DEVICE")
    var removeDevice: RemoveDevice? = null

    class RemoveDevice {
        @SerializedName("MACADDRESS")
        var macAddress: String? = null
    }
}

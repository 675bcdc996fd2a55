/*
 * Pairs an OPERTYPE string with a TouchStoneTrustedDeviceAllObject, which Gson writes under the
 * TRUSTED_DEVICE key.
 */
package com.android.dmkmodule.models.TouchStoneModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TouchStoneTrustedDeviceSetModel {
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @Expose
    @SerializedName("TRUSTED_DEVICE")
    var speedTestObject: TouchStoneTrustedDeviceAllObject? = null
    /**
     * The nested object prints through its own toString.
     */
    override fun toString(): String {
        return "TouchStoneTrustedDeviceSetModel(operType=$operType, speedTestObject=$speedTestObject)"
    }
}

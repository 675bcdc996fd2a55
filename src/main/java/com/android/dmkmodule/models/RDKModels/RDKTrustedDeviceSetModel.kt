/*
 * Pairs an OPERTYPE string with an RDKTrustedDeviceAllObject for Gson serialization.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RDKTrustedDeviceSetModel {
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    /**
     * speedTestObject holds the trusted device entry, which Gson writes under TRUSTED_DEVICE.
     */
    @Expose
    @SerializedName("TRUSTED_DEVICE")
    var speedTestObject: RDKTrustedDeviceAllObject? = null
    override fun toString(): String {
        return "RDKTrustedDeviceSetModel(operType=$operType, speedTestObject=$speedTestObject)"
    }
}

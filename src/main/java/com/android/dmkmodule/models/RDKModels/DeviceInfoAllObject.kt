/*
 * Holds one band steering setting that Gson reads from or writes to the BAND_STEERING JSON key.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class DeviceInfoAllObject {
    @SerializedName("BAND_STEERING")
    var bandSteering: String? = null

    override fun toString(): String {
        return "DeviceInfoAllObject(bandSteering=$bandSteering)"
    }

}

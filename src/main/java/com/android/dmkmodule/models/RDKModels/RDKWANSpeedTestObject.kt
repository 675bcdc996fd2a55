/*
 * Holds the single ENABLE flag of a WAN speed test. Unlike the other nested objects here, its
 * field carries @Expose.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RDKWANSpeedTestObject {
    @Expose
    @SerializedName("ENABLE")
    var enable:String? =null

    override fun toString(): String {
        return "RDKWANSpeedTestObject(enable=$enable)"
    }

}

/*
 * Pairs an OPERTYPE string with an RDKIPERFSpeedTestAllObject that Gson writes under
 * IPERF_SPEED_TEST.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RDKIPERFSpeedTestSetModel {
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @Expose
    @SerializedName("IPERF_SPEED_TEST")
    var speedTestObject: RDKIPERFSpeedTestAllObject? = null
    /**
     * The inner object prints through its own toString, or as null when unset.
     */
    override fun toString(): String {
        return "RDKIPERFSpeedTestSetModel(operType=$operType, speedTestObject=$speedTestObject)"
    }
}

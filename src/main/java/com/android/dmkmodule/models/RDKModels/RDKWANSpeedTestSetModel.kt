/*
 * Pairs an OPERTYPE string with an RDKWANSpeedTestObject that Gson writes under the
 * OOKLA_SPEED_TEST key.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RDKWANSpeedTestSetModel {
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @Expose
    @SerializedName("OOKLA_SPEED_TEST")
    var speedTestWanObject: RDKWANSpeedTestObject? = null
    /**
     * The nested object prints through its own toString.
     */
    override fun toString(): String {
        return "RDKWANSpeedTestSetModel(operType=$operType, speedTestWanObject=$speedTestWanObject)"
    }
}

/*
 * Pairs an OPERTYPE string with a TouchStoneIPERFSpeedTestAllObject, which Gson writes under the
 * IPERF_SPEED_TEST key.
 */
package com.android.dmkmodule.models.TouchStoneModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TouchStoneIPERFSpeedTestSetModel {
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @Expose
    @SerializedName("IPERF_SPEED_TEST")
    var speedTestObject: TouchStoneIPERFSpeedTestAllObject? = null
    /**
     * The nested object prints through its own toString.
     */
    override fun toString(): String {
        return "TouchStoneIPERFSpeedTestSetModel(operType=$operType, speedTestObject=$speedTestObject)"
    }
}

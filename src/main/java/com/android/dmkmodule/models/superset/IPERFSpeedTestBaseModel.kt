/*
 * Holds a reply mapped by Gson with a status, an operation type and a configure/enable block. That
 * block is accepted under IPERF_SPEED_TEST or under SPEEDTEST, and missing keys leave their
 * properties null.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IPERFSpeedTestBaseModel {
    @Expose
    @SerializedName("STATUS")
    val status: String? = null

    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @SerializedName("IPERF_SPEED_TEST")
    var iperfSpeedTest: IPerfSpeedTestAll? = null

    @SerializedName("SPEEDTEST")
    var speedTest: IPerfSpeedTestAll? = null

    /**
     * status is left out of this text.
     */
    override fun toString(): String {
        return "IPERFSpeedTestBaseModel(" +
                "operType=$operType, " +
                "iperfSpeedTest=$iperfSpeedTest, " +
                "speedTest=$speedTest)"
    }
}

/*
 * Gson model for a speed test reply that wraps status, operation type, an address and an optional
 * SpeedTestBH block.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpeedTestBHResponseModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null
    /**
     * lateinit: Gson writes it by reflection, and reading it while unset, as toString does, throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("HNEIPADDRESS")
    @Expose
    lateinit var hneIpAddr: String
    @SerializedName("SPEEDTESTBH")
    @Expose
    var speedTestBH: SpeedTestBH? = null
    override fun toString(): String {
        return "SpeedTestBHResponseModel(status=$status, operType=$operType, hneIpAddr='$hneIpAddr', speedTestBH=$speedTestBH)"
    }

}

/*
 * Top-level speed-test request with one OPERTYPE and up to three SpeedTesRequest sections, under
 * the SPEEDTESTWAN, SPEEDTEST and OOKLA_SPEED_TEST keys.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class SpeedTestWanAllRequestModel {

    @SerializedName("SPEEDTESTWAN")
    var speedTestWanRequest:SpeedTesRequest?=null

    @SerializedName("SPEEDTEST")
    var speedTestRequest :SpeedTesRequest?=null

    @SerializedName("OPERTYPE")
     var opertype:String?=null

    @SerializedName("OOKLA_SPEED_TEST")
    var oklaspeedtest:SpeedTesRequest?=null
    /**
     * The log text leaves out oklaspeedtest, so the OOKLA_SPEED_TEST section never shows here.
     */
    override fun toString(): String {
        return "SpeedTestWanAllRequestModel(opertype=$opertype, speedTestWanRequest=$speedTestWanRequest, speedTestRequest=$speedTestRequest)"
    }


}

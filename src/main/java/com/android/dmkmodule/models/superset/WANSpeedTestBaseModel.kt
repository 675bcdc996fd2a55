/*
 * Holds a speed test reply mapped by Gson, with results in one of two shapes: under SPEEDTESTWAN
 * as a state plus a nested result, or under OOKLA_SPEED_TEST as a flat SpeedTestResult.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANSpeedTestBaseModel {

    @Expose
    @SerializedName("STATUS")
    val status: String? = null

    /**
     * Unlike the other fields, opertype lacks Expose, so a Gson that keeps only Expose fields
     * skips it.
     */
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @Expose
    @SerializedName("SPEEDTESTWAN")
    var speedTestWanStatusMAX: SpeedTestWANStatus? = null

    @Expose
    @SerializedName("OOKLA_SPEED_TEST")
    var speedTestResultRDK: SpeedTestResult? = null

    override fun toString(): String {
        return "WANSpeedTestBaseModel(" +
                "status=$status, " +
                "opertype=$opertype, " +
                "speedTestWanStatus=$speedTestWanStatusMAX, " +
                "speedTestResultRDK=$speedTestResultRDK" +
                ")"
    }
}

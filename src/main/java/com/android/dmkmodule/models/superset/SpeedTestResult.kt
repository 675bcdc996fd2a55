/*
 * Holds one speed test's figures as strings: latency, upstream and downstream rates, percent
 * complete, error, timestamp and an enable flag. Gson reads them from mixed-case keys such as
 * Latency and from upper-case keys such as UPSTREAM_DATA. The class sits under RESULT in
 * SpeedTestWANStatus and directly under OOKLA_SPEED_TEST in WANSpeedTestBaseModel. A figure can
 * land in either the mixed-case property or the upper-case one, depending on which keys the JSON
 * carries, and the other stays null.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.SerializedName

class SpeedTestResult {
    /**
     * Gson matches key names with case, so a JSON key spelled "latency" would not fill this
     * property.
     */
    @SerializedName("Latency")
    var latency: String? = null

    @SerializedName("Upstream")
    var upStream: String? = null

    @SerializedName("Downstream")
    var downStream: String? = null

    @SerializedName("PercentCompleteUS")
    var percentCompleteUS: String? = null

    @SerializedName("PercentCompleteDS")
    var percentCompleteDS: String? = null

    @SerializedName("UPSTREAM_DATA")
    var upStreamData: String? = null

    @SerializedName("DOWNSTREAM_DATA")
    var downStreamData: String? = null

    @SerializedName("UPSTREAMPERCENT")
    var percentCompleteUSData: String? = null

    @SerializedName("DOWNSTREAMPERCENT")
    var percentCompleteDSData: String? = null

    @SerializedName("Error")
    var error: String? = null

    @SerializedName("Timestamp")
    var timestamp: String? = null

    @SerializedName("ENABLE")
    var enable: String? = null

    override fun toString(): String {
        return "SpeedTestResult(" +
                "latency=$latency," +
                "upStream=$upStream, " +
                "downStream=$downStream, " +
                "percentCompleteUS=$percentCompleteUS, " +
                "percentCompleteDS=$percentCompleteDS, " +
                "upStreamData=$upStreamData, " +
                "downStreamData=$downStreamData, " +
                "percentCompleteUSData=$percentCompleteUSData, " +
                "percentCompleteDSData=$percentCompleteDSData, " +
                "error=$error, " +
                "timestamp=$timestamp, " +
                "enable=$enable)"
    }
}

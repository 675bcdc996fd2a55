/*
 * Gson model of a speed test result keyed by capitalised names; every value, including latency and
 * percentages, is kept as a string or null, with no parsing.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class SpeedTestResult {
    @SerializedName("Timestamp")
    var timestamp: String? = null

    @SerializedName("Upstream")
    var upStream: String? = null

    @SerializedName("Latency")
    var latency: String? = null

    @SerializedName("Downstream")
    var downStream: String? = null

    @SerializedName("PercentCompleteUS")
    var percentCompleteUS: String? = null

    @SerializedName("PercentCompleteDS")
    var percentCompleteDS: String? = null

    @SerializedName("Error")
    var error: String? = null

    /**
     * Spreads the fields over four lines, with latency first and timestamp last.
     */
    override fun toString(): String {
        return "\n SpeedTest Response" +
                "\n latency='$latency'" +
                ", upStream='$upStream'\n" +
                " downStream='$downStream'" +
                ", percentCompleteUS='$percentCompleteUS'\n" +
                " percentCompleteDS='$percentCompleteDS'" +
                ", error='$error'\n" +
                " timestamp='$timestamp'"
    }

}

/*
 * Gson wrapper that pairs a diagnostic state with its SpeedTestResult.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class SpeedTestWanResponse {
    @SerializedName("RESULT")
    var speedTestResult: SpeedTestResult? = null

    @SerializedName("DIAGSTATE")
    var diagState: String? = null

    /**
     * Leaves out speedTestResult.
     */
    override fun toString(): String {
        return "SpeedTestWanResponse \ndiagState='$diagState'"
    }
}

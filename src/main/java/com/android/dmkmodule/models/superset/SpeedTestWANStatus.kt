/*
 * Pairs a diagnostic state string with a nested SpeedTestResult read from RESULT; each stays null
 * when its key is missing.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpeedTestWANStatus {
    @SerializedName("DIAGSTATE")
    var diagState: String? = null

    @Expose
    @SerializedName("RESULT")
    var speedTestResult: SpeedTestResult? = null

    override fun toString(): String {
        return "SpeedTestWANStatus(" +
                "diagState=$diagState, " +
                "speedTestResult=$speedTestResult" +
                ")"
    }
}

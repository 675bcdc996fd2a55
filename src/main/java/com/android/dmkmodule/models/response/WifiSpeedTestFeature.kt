/*
 * Gson-mapped speed-test feature entries, filled from the WIFISPEEDTESTFEATURE object of
 * WifiSpeedTestFeatureResponse. Each is a nullable String, left null when its key is absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WifiSpeedTestFeature {
    @Expose
    @SerializedName("WIFI_SPEED_TEST_IPERF")
    var wifiSpeedTestIperf: String? = null
    @Expose
    @SerializedName("BH_SPEED_TEST")
    var bhSpeedTest: String? = null
    @Expose
    @SerializedName("TEST_RESULT_STORAGE")
    var testResultStorage: String? = null

    override fun toString(): String {
        // Each value is quoted, so a missing key prints as 'null'.
        return "WifiSpeedTestFeature \n" +
                "wifiSpeedTestIperf='$wifiSpeedTestIperf'" +
                "bhSpeedTest='$bhSpeedTest'" +
                "testResultStorage='$testResultStorage'"
    }


}

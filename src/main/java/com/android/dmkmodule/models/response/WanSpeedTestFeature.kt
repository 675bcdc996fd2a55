/*
 * Holds the WAN speed test flags for ping, the speed test and result storage, each a nullable
 * String that Gson fills from its key.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WanSpeedTestFeature {

    @SerializedName("WAN_TEST_PING")
    @Expose
    open var wanTestPing: String?=null


    @SerializedName("WAN_SPEED_TEST_OOKLA")
    @Expose
    open var wanSpeedTestOokla: String?=null


    @SerializedName("TEST_RESULT_STORAGE")
    @Expose
    open var testResultStorage: String?=null

    /**
     * Builds multi-line log text with one flag on each line.
     */
    override fun toString(): String {
        return "\n WanSpeedTestFeature\n " +
                "wanTestPing='$wanTestPing'\n " +
                "wanSpeedTestOokla='$wanSpeedTestOokla'\n " +
                "testResultStorage='$testResultStorage'"
    }
}

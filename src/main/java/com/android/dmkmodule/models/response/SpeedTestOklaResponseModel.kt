/*
 * Gson envelope for an OOKLA_SPEED_TEST result plus a status, declaring its own nested result
 * class with the same keys as the package-level one.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class SpeedTestOklaResponseModel {
    /**
     * Inside this class, the name resolves to the nested SpeedTestGOBResult below, not the
     * package-level class of the same name.
     */
    @SerializedName("OOKLA_SPEED_TEST")
    var speedTestWanResponse: SpeedTestGOBResult? = null
    @SerializedName("STATUS")
    var status: String? = null
    /**
     * Prints only status; the nested result is left out.
     */
    override fun toString(): String {
        return "SpeedTestWanAllResponseModel \nstatus='$status'"
    }

    /**
     * Maps the same five keys as the package-level class, so the same JSON fills either one.
     */
    class SpeedTestGOBResult {
        @SerializedName("UPSTREAM_DATA")
        var upStream: String? = null

        @SerializedName("DOWNSTREAM_DATA")
        var downStream: String? = null

        @SerializedName("UPSTREAMPERCENT")
        var percentCompleteUS: String? = null

        @SerializedName("DOWNSTREAMPERCENT")
        var percentCompleteDS: String? = null

        @SerializedName("Error")
        var error: String? = null

        override fun toString(): String {
            return "\n SpeedTest Response" +
                    ", upStream='$upStream'" +
                    "\n downStream='$downStream'" +
                    ", percentCompleteUS='$percentCompleteUS'" +
                    "\n percentCompleteDS='$percentCompleteDS'" +
                    ", error='$error'"
        }
    }
}

/*
 * Gson envelope combining a SPEEDTESTWAN result, an OOKLA_SPEED_TEST result and a status.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class SpeedTestWanAllResponseModel {
    @SerializedName("SPEEDTESTWAN")
    var speedTestWanResponse: SpeedTestWanResponse? = null

    /**
     * Uses the package-level SpeedTestGOBResult, not the class nested in
     * SpeedTestOklaResponseModel.
     */
    @SerializedName("OOKLA_SPEED_TEST")
    var speedTestOklaResponse: SpeedTestGOBResult? = null

    @SerializedName("STATUS")
    var status: String? = null
    override fun toString(): String {
        return "SpeedTestWanAllResponseModel \nstatus='$status'"
    }
}

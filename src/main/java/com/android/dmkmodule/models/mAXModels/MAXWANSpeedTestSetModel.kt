/*
 * Gson request wrapper that pairs OPERTYPE with the nested SPEEDTESTWAN object holding the
 * diagnostic state.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MAXWANSpeedTestSetModel {

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    @SerializedName("SPEEDTESTWAN")
    @Expose
    var speedTestWanObject: MAXWANSpeedTestObject? = null

    /**
     * Prints null when the nested object is unset; otherwise it prints the nested object's own
     * toString text.
     */
    override fun toString(): String {
        return "MAXWANSpeedTestSetModel(operType=$operType, speedTestWanObject=$speedTestWanObject)"
    }
}

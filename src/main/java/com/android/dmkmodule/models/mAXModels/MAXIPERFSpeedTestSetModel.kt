/*
 * Gson request wrapper that pairs OPERTYPE with the nested SPEEDTEST object.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MAXIPERFSpeedTestSetModel {

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    @SerializedName("SPEEDTEST")
    @Expose
    var speedTestObject: MAXIPERFSpeedTestAllObject? = null

    /**
     * The text embeds the nested object's own toString output, or null when it is unset, so the
     * printed form shows the full request.
     */
    override fun toString(): String {
        return "IPERFSpeedTestSetModel(operType=$operType, speedTestObject=$speedTestObject)"
    }

}

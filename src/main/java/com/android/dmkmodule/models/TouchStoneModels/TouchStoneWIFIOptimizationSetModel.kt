/*
 * Pairs an OPERTYPE string with a TouchStoneWIFIOptimizationObject that Gson writes under the
 * HNC_CLIENT_STEERING key.
 */
package com.android.dmkmodule.models.TouchStoneModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TouchStoneWIFIOptimizationSetModel {
    @Expose
    @SerializedName("OPERTYPE")
    var operType:String? = null

    @Expose
    @SerializedName("HNC_CLIENT_STEERING")
    var wifiOptimizationObject:TouchStoneWIFIOptimizationObject? = null

    override fun toString(): String {
        return "TouchStoneWIFIOptimizationSetModel(operType=$operType, wifiOptimizationObject=$wifiOptimizationObject)"
    }
}

/*
 * Gson request wrapper that pairs OPERTYPE with the Wi-Fi optimization object, written under the
 * key HNC.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MAXWIFIOptimizationSetModel {

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    /**
     * With exposed-only Gson, HNC is written but its unexposed inner fields are dropped.
     */
    @SerializedName("HNC")
    @Expose
    var wifiOptimizationObject: MAXWIFIOptimizationObject? = null

    override fun toString(): String {
        return "MAXWIFIOptimizationSetModel(operType=$operType, wifiOptimizationObject=$wifiOptimizationObject)"
    }

}

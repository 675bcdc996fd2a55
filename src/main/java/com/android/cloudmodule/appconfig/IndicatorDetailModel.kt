/*
 * Gson model naming an indicator and its parameter names.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IndicatorDetailModel {

    @SerializedName("param_name")
    @Expose
    var paramNames: java.util.ArrayList<String>? = null

    @SerializedName("indicator_name")
    @Expose
    val indicatorName: String = ""

    /**
     * Defaults to false, but an explicit JSON null leaves it null.
     */
    @SerializedName("isMandatory")
    @Expose
    val isMandatory: Boolean? = false
}

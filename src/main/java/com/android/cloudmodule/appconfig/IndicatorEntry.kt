/*
 * Gson model that names one indicator through "indicator_name" and carries its optional list of
 * ConfigParameter entries from "param_list".
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class IndicatorEntry(
    @SerializedName("param_list") @Expose var paramList: ArrayList<ConfigParameter>? = null,
    @SerializedName("indicator_name") @Expose val indicatorName: String = ""
)

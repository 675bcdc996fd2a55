/*
 * Gson model tying a "charid" number to an optional list of indicator details, with defaults when
 * the JSON leaves either out.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class CharIndicators(
    @SerializedName("charid") @Expose var charId: Int = 0,
    @SerializedName("indicators") @Expose var indicators: ArrayList<IndicatorDetailModel>? = null
)

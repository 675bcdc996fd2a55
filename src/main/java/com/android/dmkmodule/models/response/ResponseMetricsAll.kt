/*
 * Immutable Gson target pairing the response STATUS with the list of Metric entries under METRICS.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseMetricsAll(

    @SerializedName("STATUS")
    @Expose
    val status: String,

    @SerializedName("METRICS")
    @Expose
    val metrics: List<Metric>

)

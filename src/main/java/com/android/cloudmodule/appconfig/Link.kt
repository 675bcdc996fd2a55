package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Like Header, but adds a target linkurl and background colour; all nullable.
 */
internal data class Link(
    @SerializedName("text") @Expose val text: String? = null,
    @SerializedName("linkcolor") @Expose val linkcolor: String? = null,
    @SerializedName("linkurl") @Expose val linkurl: String? = null,
    @SerializedName("bgcolor") @Expose val bgcolor: String? = null
)

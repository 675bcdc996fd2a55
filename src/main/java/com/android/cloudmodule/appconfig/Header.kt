package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Represents a header with text and link color. */
data class Header(
    @SerializedName("text") @Expose val text: String? = null,
    @SerializedName("linkcolor") @Expose val linkColor: String? = null
)

/*
 * Gson model for an ad link, with display text, text color, target URL and background color as
 * nullable strings; DashboardAdObj reads it from "l1".
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("text") @Expose val text: String? = null,
    @SerializedName("linkcolor") @Expose val linkColor: String? = null,
    @SerializedName("linkurl") @Expose val linkUrl: String? = null,
    @SerializedName("bgcolor") @Expose val bgColor: String? = null
)

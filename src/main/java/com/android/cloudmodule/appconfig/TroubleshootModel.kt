/*
 * Gson model for a troubleshooting entry's title and subtitle, each null when missing.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TroubleshootModel(
    @SerializedName("title")
    @Expose
    val title: String? = null,

    @SerializedName("subTitle")
    @Expose
    val subTitle: String? = null
)

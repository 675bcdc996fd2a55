/*
 * Gson model for one entry in the error JSON, giving an errorCode string with its title, subtitle,
 * image text and optional nested troubleshooting info, where every field is nullable and defaults
 * to null.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ErrorDetailModel(
    @SerializedName("errorCode") @Expose val errorCode: String? = null,
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("subTitle") @Expose val subTitle: String? = null,
    @SerializedName("image") @Expose val image: String? = null,
    @SerializedName("troubleshootInformation") @Expose val troubleshootInformation: TroubleshootModel? = null,
)

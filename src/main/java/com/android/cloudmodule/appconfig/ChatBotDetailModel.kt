/*
 * Gson model for one chatbot config entry, holding a model string and its "anaUrl" string, both
 * nullable.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ChatBotDetailModel(
    @SerializedName("model") @Expose val model: String? = null,
    @SerializedName("anaUrl") @Expose val anaUrl: String? = null
)

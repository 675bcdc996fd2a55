/*
 * Root Gson model for the chatbot service JSON, holding the "chatbotConfig" array as detail
 * entries, or null when it is absent.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ChatBotServiceJSONModel(
    @SerializedName("chatbotConfig") @Expose val chatBotDetails: List<ChatBotDetailModel>? = null
)

/*
 * Immutable Gson response that carries a status string and the subscription flags object; any key
 * absent from the JSON leaves its property null.
 */
package com.android.dmkmodule.models.amazon.response

import com.google.gson.annotations.SerializedName

data class Capabilities(
        @SerializedName("STATUS")
        val status: String? = null,
        @SerializedName("SUBSCRIPTIONSFEATURE")
        val subscriptionsfeature: SUBSCRIPTIONSFEATURE? = null
)

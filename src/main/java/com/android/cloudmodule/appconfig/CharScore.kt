/*
 * Gson model pairing a "charid" number with its score, which is kept as text and defaults to "0".
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CharScore(
    @SerializedName("charid") @Expose var charId: Int = 0,
    @SerializedName("score") @Expose val score: String = "0",
)

/*
 * Maps a reply with STATUS and HNEIPADDRESS strings and one nested Ledring, each bound to its JSON
 * key by Gson.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LedringAllResponse(
    @Expose
    @SerializedName("STATUS")
    var status: String,
    @Expose
    @SerializedName("HNEIPADDRESS")
    val hneIpAddress: String,
    @Expose
    @SerializedName("LEDRING")
    val ledring: Ledring,
)

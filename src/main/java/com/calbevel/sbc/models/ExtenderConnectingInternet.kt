/*
 * Single-entry Gson table for the extender internet phase. returnCharModel returns that entry for
 * "0002-2400" and returns null for any other string, or when the JSON lacked the key.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtenderConnectingInternet {
    @SerializedName("0002-2400")
    @Expose
    var extenderInternetFailure: GenericErrorCharactersticModel? = null
        private set

    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {
            "0002-2400" -> extenderInternetFailure
            else -> null
        }

    }
}

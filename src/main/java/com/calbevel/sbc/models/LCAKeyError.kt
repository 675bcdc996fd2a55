/*
 * Maps two coded JSON keys to error models and lets callers fetch one by that same code string.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LCAKeyError {
    @SerializedName("0001-2100")
    @Expose
    var lcakeyerror: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1031")
    @Expose
    var lcaAWSkeyerror: GenericErrorCharactersticModel? = null
        private set

    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {
            "0000-1031" ->
                lcaAWSkeyerror
            "0001-2100" ->
                lcakeyerror

            else -> null
        }
    }
}

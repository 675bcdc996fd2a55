/*
 * Gson reads two coded JSON keys into error models, and returnCharModel fetches either one by its
 * code.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LcaReturnLoginPhase {
    @SerializedName("0000-1800")
    @Expose
    var unableToFindNetwork: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1804")
    @Expose
    var unableToTurnoffBlutooth: GenericErrorCharactersticModel? = null
        private set

    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {
            "0000-1800" -> unableToFindNetwork
            "0000-1804" -> unableToTurnoffBlutooth
            else -> null
        }

    }
}

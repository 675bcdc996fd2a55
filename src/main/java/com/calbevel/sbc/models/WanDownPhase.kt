/*
 * Gson reads three error models from the DC1b, DC1c and DC1d JSON keys, and returnCharModel
 * fetches one by that same key.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WanDownPhase {
    @SerializedName("DC1b")
    @Expose
    var wanDown: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("DC1c")
    @Expose
    var satelliteDown: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("DC1d")
    @Expose
    var satelliteOff: GenericErrorCharactersticModel? = null
        private set

    /**
     * Matches the code exactly. For example, "DC1c" returns satelliteDown, while "dc1c" or any
     * other string returns null. A matching code still returns null when its key was absent from
     * the parsed JSON.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {
            "DC1b" ->
                wanDown
            "DC1c" ->
                satelliteDown
            "DC1d" ->
                satelliteOff
            else -> null
        }
    }
}

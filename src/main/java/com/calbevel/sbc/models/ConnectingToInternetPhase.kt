/*
 * Gson model of five nullable error entries keyed by code strings. returnCharModel returns the
 * entry whose key equals the given code, or null.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConnectingToInternetPhase {
    @Expose
    @SerializedName("0001-1300")
    var bluetoothConnectionFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1301")
    var bluetoothPairingFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0006-1302")
    var bleCommunicationFailed: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1303")
    var internetConnectionFailed: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0002-1304")
    var noInternetFailed: GenericErrorCharactersticModel? = null
        private set

    /**
     * Compares the whole string exactly. "0006-1302" returns bleCommunicationFailed. "0006-1302 "
     * with a trailing space, or any unlisted code, returns null, as does a listed code absent from
     * the JSON.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {

        when (charStic) {
            "0001-1300" -> return bluetoothConnectionFailure
            "0000-1301" -> return bluetoothPairingFailure
            "0006-1302" -> return bleCommunicationFailed
            "0000-1303" -> return internetConnectionFailed
            "0002-1304" -> return noInternetFailed
            else -> return null
        }
    }
}

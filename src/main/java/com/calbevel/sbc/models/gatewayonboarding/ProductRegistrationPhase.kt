/*
 * Maps the product registration error codes to their models. Gson fills each nullable field from
 * its @SerializedName key, and returnCharModel picks a field by that same key. A code listed in
 * only one of the two places is either never parsed or never returned.
 */
package com.calbevel.sbc.models.gatewayonboarding

import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductRegistrationPhase {

    @Expose
    @SerializedName("0001-1500")
    val wifiDisconnection: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0002-1503")
    val noInternet: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0003-1504")
    val serverNotReachable: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0006-1502")
    val wifiCommunicationFailure: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1505")
    val registerDeviceFailed: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1506")
    val salesForceRegistrationFailed: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1514")
    val salesForceNotReachable: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1515")
    val invalidCredentials: GenericErrorCharactersticModel? = null

    /**
     * Branches are sorted by key rather than by field order. "0002-1503" here is independent of
     * the same key in GeneralErrorPhase.
     */
    fun returnCharModel(characteristics: String): GenericErrorCharactersticModel? {
        when(characteristics) {
            "0000-1505" -> return registerDeviceFailed
            "0000-1506" -> return salesForceRegistrationFailed
            "0000-1514" -> return salesForceNotReachable
            "0000-1515" -> return invalidCredentials
            "0001-1500" -> return wifiDisconnection
            "0002-1503" -> return noInternet
            "0003-1504" -> return serverNotReachable
            "0006-1502" -> return wifiCommunicationFailure
        }
        // Returned for any code without a branch, for example "0000-1600", which only
        // GOBConnectingPhase handles.
        return null
    }
}

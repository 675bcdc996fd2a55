/*
 * Maps the connecting-phase error codes to their error models. Gson fills each nullable field from
 * the key in its @SerializedName, and returnCharModel picks a field by that same key. Each key
 * string is written twice, once in the annotation and once in the when branch. Adding or renaming
 * a code therefore means changing both places.
 */
package com.calbevel.sbc.models.gatewayonboarding

import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GOBConnectingPhase {

    @Expose
    @SerializedName("0000-1600")
    val wifiDisable: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1601")
    val wifiConectionFailure: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1602")
    val networkConnectionUnsuccess: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1603")
    val criticalInstalationFailed: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0001-1604")
    val bluetoothConnectionFailure: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1605")
    val bluetoothServiceDisconnected: GenericErrorCharactersticModel? = null

    /**
     * Shares the 1608 suffix with noInternetFailed, so only the full string tells them apart:
     * "0000-1608" and "0002-1608" resolve to different fields.
     */
    @Expose
    @SerializedName("0000-1608")
    val duplicateNetworkNameFound: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0002-1608")
    val noInternetFailed: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("0000-1609")
    val failedToConnectToNewMax: GenericErrorCharactersticModel? = null

    /**
     * The same key "0003-1003" is also read by GeneralErrorPhase, and each class keeps its own
     * model for it.
     */
    @Expose
    @SerializedName("0003-1003")
    val serverNotReachable: GenericErrorCharactersticModel? = null

    @Expose
    @SerializedName("manual_ssid_connection")
    val manualConnectSSIDForHigherVersion: GenericErrorCharactersticModel? = null

    /**
     * Matches the whole string exactly, so a code with other case or extra spaces finds no branch.
     */
    fun returnCharModel(charStic : String) : GenericErrorCharactersticModel?{
        when(charStic) {
            "0000-1600"-> return wifiDisable
            "0000-1601"-> return  wifiConectionFailure
            "0000-1602"-> return networkConnectionUnsuccess
            "0000-1603"-> return criticalInstalationFailed
            "0001-1604"-> return bluetoothConnectionFailure
            "0000-1605"-> return bluetoothServiceDisconnected
            "0000-1608"-> return duplicateNetworkNameFound
            "0002-1608"-> return noInternetFailed
            "0000-1609"-> return failedToConnectToNewMax
            "0003-1003"-> return serverNotReachable
            "manual_ssid_connection"-> return manualConnectSSIDForHigherVersion
        }
        // Reached for unknown codes. A known code can also yield null when the JSON lacked that
        // key.
        return null
    }
}

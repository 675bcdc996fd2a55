/*
 * Gson model of sixteen nullable error entries, each read from the JSON under a code string.
 * returnCharModel returns an entry when called with that same code. The fields keep private
 * setters, so only deserialization fills them. An entry missing from the JSON and an unknown code
 * both come back as null.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConnectingHomeNetworkPhase {
    @Expose
    @SerializedName("0002-1608")
    var noInternetFailed: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1609")
    var failedToConnectToNewMax: GenericErrorCharactersticModel? = null
        private set

    /**
     * "0000-1608" differs from the "0002-1608" key above only in its prefix, so the two map to
     * different fields.
     */
    @Expose
    @SerializedName("0000-1608")
    var duplicateNetworkNameFound: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1614")
    var getCapabilityFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1613")
    var lcaLoginFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1612")
    var setAdminFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1610")
    var setCaptchaFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1605")
    var bluetoothServiceDisconnected: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0001-1604")
    var bluetoothConnectionFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1603")
    var criticalInstalationFailed: GenericErrorCharactersticModel? = null
        private set

    /**
     * This key has three leading zeros and is distinct from "0000-1603". A lookup of "0000-1603"
     * returns criticalInstalationFailed, never this field.
     */
    @Expose
    @SerializedName("000-1603")
    var temporatyWifiComminicationError: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1602")
    var networkConnectionUnsuccess: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1601")
    var wifiConectionFailure: GenericErrorCharactersticModel? = null
        private set

    @Expose
    @SerializedName("0000-1600")
    var wifiDisable: GenericErrorCharactersticModel? = null
        private set

    /**
     * The same code also keys a field in AccountCreationPhase. Each class resolves it only against
     * its own fields.
     */
    @Expose
    @SerializedName("0003-1003")
    var serverNotReachable: GenericErrorCharactersticModel? = null
        private set

    /**
     * This is a symbolic key rather than a numeric code, and the when branch must use the
     * identical spelling.
     */
    @Expose
    @SerializedName("manual_ssid_connection")
    var manualConnectSSIDForHigherVersion: GenericErrorCharactersticModel? = null
        private set

    /**
     * Mirrors the annotations one to one, so adding a field needs a matching branch here.
     * "0001-1604" returns bluetoothConnectionFailure, and anything unmatched returns null.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        when (charStic) {
            "0002-1608" -> return noInternetFailed
            "0000-1609" -> return failedToConnectToNewMax
            "0000-1608" -> return duplicateNetworkNameFound
            "0000-1614" -> return getCapabilityFailure
            "0000-1613" -> return lcaLoginFailure
            "0000-1612" -> return setAdminFailure
            "0000-1610" -> return setCaptchaFailure
            "0000-1605" -> return bluetoothServiceDisconnected
            "0001-1604" -> return bluetoothConnectionFailure
            "0000-1603" -> return criticalInstalationFailed
            "000-1603" -> return temporatyWifiComminicationError
            "0000-1602" -> return networkConnectionUnsuccess
            "0000-1601" -> return wifiConectionFailure
            "0000-1600" -> return wifiDisable
            "0003-1003" -> return serverNotReachable
            "manual_ssid_connection" -> return manualConnectSSIDForHigherVersion

            else -> return null
        }
    }
}

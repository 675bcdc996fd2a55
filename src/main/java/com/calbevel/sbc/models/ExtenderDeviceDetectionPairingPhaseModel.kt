/*
 * Gson-filled table of error entries for the extender detection and pairing phase, one property
 * per JSON key. A caller holding a code string passes it to returnCharModel, which returns the
 * property parsed from that key. Every property has exactly one branch in the when, so adding a
 * key means adding both a property and a branch. Entries can be set only through deserialization,
 * because the setters are private and Gson writes the fields by reflection.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtenderDeviceDetectionPairingPhaseModel {
    //    Extender detction phase models
    @SerializedName("0000-2004")
    @Expose
    var pairingNotSuccessful: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2010")
    @Expose
    var gettingBHinfofailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2013")
    @Expose
    var settingBHinfofailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2014")
    @Expose
    var gettingWifiTribandinfofailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2015")
    @Expose
    var settingWifiTribandinfofailed: GenericErrorCharactersticModel? = null
        private set

    /**
     * "0000-2016" also appears in DetectionPairingPhaseModel; each class resolves it only against
     * the JSON it was parsed from.
     */
    @SerializedName("0000-2016")
    @Expose
    var gettingMainapFirmwareVersionFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2017")
    @Expose
    var blereadfailureCurrentfirmwareversion: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0001-0012")
    @Expose
    var extenderAlreadyConfigured: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0006-2005")
    @Expose
    var bleReadFailure: GenericErrorCharactersticModel? = null
        private set

    /**
     * This key extends "0006-2005" with a suffix, and because matching uses whole-string equality
     * the two reach different properties.
     */
    @SerializedName("0006-2005_device_extender_mode_error")
    @Expose
    var alreadyConsidureMainAp: GenericErrorCharactersticModel? = null
        private set

    /**
     * Not the same key as "0001-2011" below, despite the similar property name; each code keeps
     * its own entry.
     */
    @SerializedName("0001-2001")
    @Expose
    var bluetoothConnectionFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0014-2002")
    @Expose
    var extenderDeviceNotFound: GenericErrorCharactersticModel? = null
        private set

    /**
     * This key is shared with DetectionPairingPhaseModel, where it maps to a different property.
     */
    @SerializedName("scan_device_not_found")
    @Expose
    var wifiSatelliteNotFound: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0005-2000")
    @Expose
    var bluetoothServiceDissable: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2006")
    @Expose
    var networkOff: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2008")
    @Expose
    var notConnectedToNetwork: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2009")
    @Expose
    var notConnectedToNetworkLCALoginFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0001-2011")
    @Expose
    var bluetoothConnectionFailure: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2012")
    @Expose
    var bluetoothPairingNotSuccessful: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0013-2003")
    @Expose
    var extenderDuplicateFound: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2018")
    @Expose
    var dfsNonDFStransitionfailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("2000-2019")
    @Expose
    var wifiDeviceModeMainApError: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2021")
    @Expose
    var extenderWANStatusError: GenericErrorCharactersticModel? = null
        private set

    /**
     * Branches are checked in order against the whole string, but the keys are distinct, so order
     * does not change the result. For example, "0000-2009" returns
     * notConnectedToNetworkLCALoginFailed, and "0006-2005_device_extender_mode_error" returns
     * alreadyConsidureMainAp rather than bleReadFailure. An unlisted, empty or differently cased
     * string returns null. A listed code whose key was absent from the parsed JSON also returns
     * null, so callers must handle null in both cases.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {

            "0000-2004" -> pairingNotSuccessful
            "0000-2006" -> networkOff
            "0000-2008" -> notConnectedToNetwork
            "0000-2009" -> notConnectedToNetworkLCALoginFailed
            "0000-2010" -> gettingBHinfofailed
            "0001-0012" -> extenderAlreadyConfigured
            "0001-2001" -> bluetoothConnectionFailed
            "0001-2011" -> bluetoothConnectionFailure
            "0005-2000" -> bluetoothServiceDissable
            "0006-2005" -> bleReadFailure
            "0006-2005_device_extender_mode_error" -> alreadyConsidureMainAp
            "0014-2002" -> extenderDeviceNotFound
            "scan_device_not_found" -> wifiSatelliteNotFound
            "0000-2012" -> bluetoothPairingNotSuccessful
            "0000-2013" -> settingBHinfofailed
            "0000-2014" -> gettingWifiTribandinfofailed
            "0000-2015" -> settingWifiTribandinfofailed
            "0000-2016" -> gettingMainapFirmwareVersionFailed
            "0000-2017" -> blereadfailureCurrentfirmwareversion
            "0013-2003" -> extenderDuplicateFound
            "0000-2018" -> dfsNonDFStransitionfailed
            "2000-2019" -> wifiDeviceModeMainApError
            "0000-2021" -> extenderWANStatusError
            else -> null
        }

    }

}

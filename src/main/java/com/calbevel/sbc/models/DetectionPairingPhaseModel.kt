/*
 * Gson-filled table of error entries for the detection and pairing phase, one property per JSON
 * key named in its @SerializedName. Callers read it by passing the raw code string to
 * returnCharModel, which returns the matching property. The serialized names and the when branches
 * must stay in step, because a property with no branch cannot be reached through the lookup.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DetectionPairingPhaseModel {

    @SerializedName("0000-1204")
    @Expose
    var pairingRouterDeviceFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-1206")
    @Expose
    var bluetoothDisabled: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0001-1201")
    @Expose
    var bleUnableToPairDevice: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0001-1208")
    @Expose
    var wifiNetworkSwitchFromMain: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0005-1200")
    @Expose
    var bluetoothServiceDisable: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0006-1205")
    @Expose
    var deviceModeReadFailure: GenericErrorCharactersticModel? = null
        private set

    /**
     * The lookup compares whole strings, so this key and "0006-1205" resolve to two separate
     * properties.
     */
    @SerializedName("0006-1205_read_device_mode")
    @Expose
    var alreadyConfigureSatellite: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0011-1220")
    @Expose
    var noInternetConnection: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0013-1203")
    @Expose
    var duplicatemAX: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0014-1202")
    @Expose
    var cannotFindmAX: GenericErrorCharactersticModel? = null
        private set

    /**
     * The same key in ExtenderDeviceDetectionPairingPhaseModel resolves to that class's own
     * property.
     */
    @SerializedName("scan_device_not_found")
    @Expose
    var wobaSsidManualConnect: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("connect_ssid_error")
    @Expose
    var handleManualConnection: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("1200-1206")
    @Expose
    var maxAlreadyConfigureAsSatellite: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("1200-1207")
    @Expose
    var mainApDeviceConfigError: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2016")
    @Expose
    var mainapFirmwareVersionFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("enable_wifi_error")
    @Expose
    var wobaWifiDisableError: GenericErrorCharactersticModel? = null
        private set


    /**
     * Exact, case-sensitive match. For example, "0000-1204" returns pairingRouterDeviceFailed,
     * while an empty string, a code with a trailing space or an unlisted code returns null. A
     * listed code also returns null when the parsed JSON had no such key.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {
            "0000-1204" -> pairingRouterDeviceFailed
            "0001-1201" -> bleUnableToPairDevice
            "0005-1200" -> bluetoothServiceDisable
            "0006-1205" -> deviceModeReadFailure
            "0001-1208" -> wifiNetworkSwitchFromMain
            "0011-1220" -> noInternetConnection
            "0014-1202" -> cannotFindmAX
            "0013-1203" -> duplicatemAX
            "scan_device_not_found" -> wobaSsidManualConnect
            "connect_ssid_error" -> handleManualConnection
            "0006-1205_read_device_mode" -> alreadyConfigureSatellite
            "1200-1206" -> maxAlreadyConfigureAsSatellite
            "1200-1207" -> mainApDeviceConfigError
            "enable_wifi_error" -> wobaWifiDisableError
            "0000-1206" -> bluetoothDisabled
            "0000-2016" -> mainapFirmwareVersionFailed
            else -> null
        }

    }

}

/*
 * Holds the firmware-phase error entries Gson reads under code keys and returns one by code
 * through returnCharModel; an entry is null when its key was missing from the JSON.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FirmwareCheckUpgradePhaseModel {

    @SerializedName("0001-1402")
    @Expose
    val bluetoothconnectionfailure: GenericErrorCharactersticModel? = null

    @SerializedName("0000-1403")
    @Expose
    val bluetoothPairingFailed: GenericErrorCharactersticModel? = null

    @SerializedName("0006-1404")
    @Expose
    val checkFirmwareBluetoothFailue: GenericErrorCharactersticModel? = null

    @SerializedName("0002-1401")
    @Expose
    val gobISPFailure: GenericErrorCharactersticModel? = null

    @SerializedName("0000-1405")
    @Expose
    val checkNewFirmwareFailed: GenericErrorCharactersticModel? = null

    @SerializedName("0000-1401")
    @Expose
    val firmwareDownloadFailed: GenericErrorCharactersticModel? = null

    /**
     * "0002-1401" and "0000-1401" both end in 1401 but are distinct keys here, since the whole
     * string is compared; a code with no branch returns null.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? =
        when (charStic) {
            "0001-1402" -> bluetoothconnectionfailure
            "0000-1403" -> bluetoothPairingFailed
            "0006-1404" -> checkFirmwareBluetoothFailue
            "0002-1401" -> gobISPFailure
            "0000-1405" -> checkNewFirmwareFailed
            "0000-1401" -> firmwareDownloadFailed
            else -> null
        }

}

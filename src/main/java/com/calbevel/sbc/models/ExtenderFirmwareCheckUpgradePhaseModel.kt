/*
 * Gson-filled table of five error entries for the extender firmware check and upgrade phase. Each
 * property is read from its serialized key and can be replaced only through deserialization.
 * returnCharModel maps a code string back to the matching property.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtenderFirmwareCheckUpgradePhaseModel {

    @SerializedName("0000-2102")
    @Expose
    var latestfirmwaredownloadfailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0001-2104")
    @Expose
    var extenderBluetoothConnectionFailed: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2105")
    @Expose
    var extenderGATTDisconnected: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0006-2106")
    @Expose
    var extenderCheckFirmwareBluetoothFailue: GenericErrorCharactersticModel? = null
        private set

    @SerializedName("0000-2107")
    @Expose
    var extenderCharReadError: GenericErrorCharactersticModel? = null
        private set


    /**
     * For example, "0000-2105" returns extenderGATTDisconnected. Any other string, or a listed
     * code whose key was missing from the JSON, returns null.
     */
    fun returnCharModel(charStic: String): GenericErrorCharactersticModel? {
        return when (charStic) {
            "0000-2102" -> latestfirmwaredownloadfailed
            "0001-2104" -> extenderBluetoothConnectionFailed
            "0000-2105" -> extenderGATTDisconnected
            "0006-2106" -> extenderCheckFirmwareBluetoothFailue
            "0000-2107" -> extenderCharReadError
            else -> null
        }

    }
}

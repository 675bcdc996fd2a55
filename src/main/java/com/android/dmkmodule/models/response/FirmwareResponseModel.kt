/*
 * Holds a Gson-mapped reply made of a STATUS string, an HNEIPADDRESS string and a nested FIRMWARE
 * object. Its toString prints the status and the address, then the firmware object's own text.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class FirmwareResponseModel {

    @SerializedName("FIRMWARE")
    var firmware: Firmware? = null

    @SerializedName("HNEIPADDRESS")
    var hneIpAddress: String? = null

    @SerializedName("STATUS")
    var status: String? = null

    override fun toString(): String {
        return "Firmware " +
                "\nstatus='" + status + '\''.toString() +
                ", hneIpAddress='" + hneIpAddress + '\''.toString() +
                "$firmware"
    }
}

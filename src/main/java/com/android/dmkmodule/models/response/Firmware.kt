/*
 * Firmware details that Gson reads: SW_VERSION and LAT_SW_VERSION strings, changelog text, an
 * address and an upgrade value.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class Firmware {

    @SerializedName("CONTAINER")
    var container: String? = null

    @SerializedName("SW_VERSION")
    var swVersion: String? = null

    @SerializedName("LAT_SW_VERSION")
    var latSwVersion: String? = null

    /**
     * Unlike the string properties, this is a nullable Int: Gson reads a JSON number into it,
     * leaves it null when the key is absent, and throws JsonSyntaxException for a value it cannot
     * read as a number.
     */
    @SerializedName("UPGRADE_SW")
    var upgradeSw: Int? = null

    @SerializedName("CHANGELOG")
    var changeLog: String? = null

    @SerializedName("HNEIPADDRESS")
    var hneIpAddress: String? = null

    override fun toString(): String {
        return "\n Firmware Data Response" +
                "\n container='" + container + '\''.toString() +
                ", swVersion='" + swVersion + '\''.toString() +
                "\n latSwVersion='" + latSwVersion + '\''.toString() +
                ", upgradeSw='" + upgradeSw + '\''.toString() +
                "\n changeLog='" + changeLog + '\''.toString() +
                "\n hneIpAddress='" + hneIpAddress + '\''
    }
}

/*
 * Describes one Wi-Fi network entry as Gson fills it from upper-case JSON keys. Every setting,
 * including the enable flag, channel and power, is kept as a nullable string, not parsed into
 * numbers or booleans. FrontHaulWiFiResponseModel holds these entries in its 2.4 GHz and 5 GHz
 * lists.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class FrontHaulWiFiModel {

    /**
     * A key missing from the JSON leaves its field at the null it starts with, so callers must
     * check for null on every field.
     */
    @SerializedName("AUTOCHANNEL")
    var autoChannel: String? = null

    @SerializedName("BAND")
    var band: String? = null

    @SerializedName("BANDWIDTH")
    var bandWidth: String? = null

    @SerializedName("CHANNEL")
    var channel: String? = null

    @SerializedName("CONTAINER")
    var container: String? = null

    @SerializedName("ENABLE")
    var enable: String? = null

    @SerializedName("GUEST_NW_EN")
    var guestNwEn: String? = null

    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("MODE")
    var mode: String? = null

    @SerializedName("PASSPHRASE")
    var passPhrase: String? = null

    @SerializedName("POWER")
    var power: String? = null

    @SerializedName("SECURITYENC")
    var securityEnc: String? = null

    @SerializedName("SECURITYMETHOD")
    var securityMethod: String? = null

    @SerializedName("SECURITYMODE")
    var securityMode: String? = null

    @SerializedName("SIDEBAND")
    var sideBand: String? = null

    @SerializedName("SSIDADVERTISEMENTENABLED")
    var ssidAdvertisementEnabled: String? = null

    @SerializedName("SSIDNAME")
    var ssidName: String? = null

    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("WLCHANNEL")
    var wlChannel: String? = null

    /**
     * Builds a multi-line dump with two fields per line, each value in single quotes, so a null
     * field prints as 'null'. guestNwEn is the one field left out. Example: with ssidName "Home"
     * and passPhrase null, the third line reads ssidName='Home', passPhrase='null'.
     */
    override fun toString(): String {
        return "\n" +
                " FrontHaulWiFiResponse Response\n" +
                " container='" + container + '\''.toString() +
                ", idx='" + idx + '\''.toString() +
                "\n enable='" + enable + '\''.toString() +
                ", status='" + status + '\''.toString() +
                "\n ssidName='" + ssidName + '\''.toString() +
                ", passPhrase='" + passPhrase + '\''.toString() +
                "\n securityMode='" + securityMode + '\''.toString() +
                ", securityMethod='" + securityMethod + '\''.toString() +
                "\n securityEnc='" + securityEnc + '\''.toString() +
                ", band='" + band + '\''.toString() +
                "\n mode='" + mode + '\''.toString() +
                ", bandWidth='" + bandWidth + '\''.toString() +
                "\n sideBand='" + sideBand + '\''.toString() +
                ", autoChannel='" + autoChannel + '\''.toString() +
                "\n channel='" + channel + '\''.toString() +
                ", wlChannel='" + wlChannel + '\''.toString() +
                "\n power='" + power + '\''.toString() +
                ", ssidAdvertisementEnabled='" + ssidAdvertisementEnabled + '\''.toString()
    }
}

/*
 * Gson-mapped model of one guest Wi-Fi record. Each property is bound to an upper-case JSON key by
 * @SerializedName and holds the raw value as a nullable String, so nothing is parsed or checked
 * here. A key missing from the JSON leaves its property at the null default. toString prints every
 * field as a labelled pair for logging.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WifiGuestModel {

    @Expose
    @SerializedName("SECURITYMODE")
    var securityMode: String? = null
    @Expose
    @SerializedName("BAND")
    var band: String? = null
    @Expose
    @SerializedName("POWER")
    var power: String? = null
    @Expose
    @SerializedName("CHANNEL")
    var channel: String? = null
    @Expose
    @SerializedName("GUEST_NW_EN")
    var guestNwEn: String? = null
    @Expose
    @SerializedName("BANDWIDTH")
    var bandWidth: String? = null
    @Expose
    @SerializedName("SIDEBAND")
    var sideBand: String? = null

    /**
     * IDX and CONTAINER are kept as text like the other fields, so any numeric use needs the
     * caller to convert them.
     */
    @Expose
    @SerializedName("IDX")
    var idx: String? = null
    @Expose
    @SerializedName("CONTAINER")
    var container: String? = null
    @Expose
    @SerializedName("STATUS")
    var status: String? = null
    @Expose
    @SerializedName("SSIDNAME")
    var ssidname: String? = null
    @Expose
    @SerializedName("PASSPHRASE")
    var passphrase: String? = null
    @Expose
    @SerializedName("SECURITYMETHOD")
    var securityMethod: String? = null
    @Expose
    @SerializedName("MODE")
    var mode: String? = null
    @Expose
    @SerializedName("SECURITYENC")
    var securityEnc: String? = null
    @Expose
    @SerializedName("AUTOCHANNEL")
    var autoChannel: String? = null
    @Expose
    @SerializedName("ENABLE")
    var enable: String? = null

    override fun toString(): String {
        // Null values print as the text null inside the quotes, e.g. a record without SSIDNAME
        // shows ssidname='null'.
        return "\n DeviceCapabilities\n container='$container', idx='$idx'\n enable='$enable', status='$status'\n ssidname='$ssidname', passphrase='$passphrase'\n securityMode='$securityMode', securityMethod='$securityMethod'\n securityEnc='$securityEnc', band='$band'\n bandWidth='$bandWidth', sideBand='$sideBand'\n autoChannel='$autoChannel', channel='$channel'\n power='$power', mode='$mode', guestNwEn='$guestNwEn'"
    }

}

/*
 * Gson model of one WiFiBH radio entry. It keeps the container and index, enable and status, SSID
 * and credentials, band and channel layout, power, and wlSet and wlaCSDFS, all as raw nullable
 * Strings. Nothing here parses or checks them, so a channel number stays text until the caller
 * converts it.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class WiFiBHModel {
    @SerializedName("CONTAINER")
    var container: String? = null

    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("ENABLE")
    var enable: String? = null

    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("SSIDNAME")
    var ssidName: String? = null

    /**
     * Holds the passphrase in clear text, but toString prints only *** or null in its place.
     */
    @SerializedName("PASSPHRASE")
    var passPhrase: String? = null

    @SerializedName("SECURITYMODE")
    var securityMode: String? = null

    @SerializedName("SECURITYMETHOD")
    var securityMethod: String? = null

    @SerializedName("BAND")
    var band: String? = null

    @SerializedName("MODE")
    var mode: String? = null

    @SerializedName("BANDWIDTH")
    var bandWidth: String? = null

    @SerializedName("SIDEBAND")
    var sideBand: String? = null

    @SerializedName("AUTOCHANNEL")
    var autoChannel: String? = null

    @SerializedName("CHANNEL")
    var channel: String? = null

    @SerializedName("DFS")
    var dfs: String? = null

    @SerializedName("POWER")
    var power: String? = null

    @SerializedName("WLSET")
    var wlSet: String? = null

    @SerializedName("WLACSDFS")
    var wlaCSDFS: String? = null

    /**
     * Leaves out wlSet and wlaCSDFS and masks the passphrase, so any passphrase that is set
     * appears as passPhrase='***'.
     */
    override fun toString(): String {
        return "\n DeviceCapabilities\n " +
                "container='$container', idx='$idx'\n " +
                "enable='$enable', status='$status'\n " +
                "ssidName='$ssidName', passPhrase='${if (passPhrase == null) "null" else "***"}'\n " +
                "securityMode='$securityMode', securityMethod='$securityMethod'\n " +
                "band='$band', mode='$mode'\n " +
                "bandWidth='$bandWidth', sideBand='$sideBand'\n " +
                "autoChannel='$autoChannel', channel='$channel'\n " +
                "dfs='$dfs', power='$power'"
    }
}

/*
 * Gson model of a static IPv4 WAN setup, which WANResponse reads from its WANSTATICIPV4 key. The
 * mode flag, address, mask, gateway and DNS servers all stay unparsed Strings.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANIPConfigurationModel {
    @SerializedName("DYNAMICV4")
    @Expose
    open var dynamicv4: String? = null

    @SerializedName("WANIPV4ADDRESS")
    @Expose
    open var wanipv4address: String? = null

    @SerializedName("SUBNETMASK")
    @Expose
    open var subnetmask: String? = null

    @SerializedName("GATEWAYIPV4")
    @Expose
    open var gatewayipv4: String? = null

    /**
     * All DNS servers arrive in this one String, and nothing here splits or checks it.
     */
    @SerializedName("DNSIPV4SERVERS")
    @Expose
    open var dnsipv4servers: String? = null

    override fun toString(): String {
        return "WANIPConfigurationModel \ndynamicv4='$dynamicv4'wanipv4address='$wanipv4address'subnetmask='$subnetmask'gatewayipv4='$gatewayipv4'dnsipv4servers='$dnsipv4servers'"
    }
}

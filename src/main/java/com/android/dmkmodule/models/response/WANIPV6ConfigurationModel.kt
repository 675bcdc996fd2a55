/*
 * Gson model of the dynamic IPv6 WAN setup that WANIPV6Response nests under WANDYNAMICIPV6,
 * keeping every value as a raw String, the prefix length included.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANIPV6ConfigurationModel {
    @SerializedName("AUTOCONFIGMODE")
    @Expose
    open var autoconfigmode: String? = null

    @SerializedName("WANIPV6ADDRESS")
    @Expose
    open var wanipv6address: String? = null

    @SerializedName("SUBNETPREFIXLEN")
    @Expose
    open var subnetprefixlen: String? = null

    @SerializedName("GATEWAYIPV6")
    @Expose
    open var gatewayipv6: String? = null

    @SerializedName("DNSIPV6SERVERS")
    @Expose
    open var dnsipv6servers: String? = null

    @SerializedName("PREFIXDELEGATION")
    var prefixDelegation: String? = null

    override fun toString(): String {
        return "WANIPV6ConfigurationModel \nautoconfigmode='$autoconfigmode'wanipv6address='$wanipv6address'subnetprefixlen='$subnetprefixlen'gatewayipv6='$gatewayipv6'dnsipv6servers='$dnsipv6servers'prefixDelegation='$prefixDelegation'"
    }
}

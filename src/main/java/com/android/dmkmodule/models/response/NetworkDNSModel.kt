/*
 * Maps a Gson-read DNS settings object into six nullable strings, with two dynamic values, two
 * addresses and two server values, one of each for IPv4 and IPv6.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetworkDNSModel {
    @Expose
    @SerializedName("DYNAMICV4")
    var dynamicv4: String? = null

    @Expose
    @SerializedName("DYNAMICV6")
    var dynamicv6: String? = null

    @Expose
    @SerializedName("IPV4ADDRESS")
    var dnsipv4Address: String? = null

    @Expose
    @SerializedName("IPV6ADDRESS")
    var dnsipv6Address: String? = null

    @Expose
    @SerializedName("DNSIPV4SERVERS")
    var dnsipv4servers: String? = null

    @Expose
    @SerializedName("DNSIPV6SERVERS")
    var dnsipv6servers: String? = null

    /**
     * Only the first field follows a newline; the rest are joined with no separator, so dynamicv4
     * a and dynamicv6 b print as dynamicv4='a'dynamicv6='b' and so on.
     */
    override fun toString(): String {
        return ("NetworkDNSModel " +
                "\ndynamicv4='" + dynamicv4 + '\'' +
                "dynamicv6='" + dynamicv6 + '\'' +
                "dnsipv4Address='" + dnsipv4Address + '\'' +
                "dnsipv6Address='" + dnsipv6Address + '\'' +
                "dnsipv4servers='" + dnsipv4servers + '\'' +
                "dnsipv6servers='" + dnsipv6servers + '\'' +
                ""
                )
    }
}

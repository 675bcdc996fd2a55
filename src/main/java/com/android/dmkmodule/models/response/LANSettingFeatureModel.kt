/*
 * Maps a LAN settings feature reply to eight nullable strings, one per JSON key, covering subnet
 * changes, DHCP ranges, LAN reservations and port forwarding. It reads the same keys as
 * LanSettingFeature, so either class can parse the same JSON. The two classes differ only in field
 * names and toString layout.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LANSettingFeatureModel {

    @Expose
    @SerializedName("SUBNETS_CHANGE")
    var subnet_change: String? = null

    @Expose
    @SerializedName("IPv4_SUBNET_CHANGE")
    var ipv4_subnet_change: String? = null

    @Expose
    @SerializedName("IPv6_SUBNET_CHANGE")
    var ipv6_subnet_change: String? = null

    @Expose
    @SerializedName("IPv4_DHCP_RANGE")
    var ipv4_dhcp_range: String? = null

    @Expose
    @SerializedName("IPv6_DHCP_RANGE")
    var ipv6_dhcp_range: String? = null

    @Expose
    @SerializedName("IPV4_LAN_RESERVATION")
    var ipv4_lan_reservation: String? = null

    @Expose
    @SerializedName("IPV6_LAN_RESERVATION")
    var ipv6_lan_reservation: String? = null

    @Expose
    @SerializedName("PORT_FORWARDING")
    var portforwding: String? = null

    /**
     * Prints every field in declaration order as name=value pairs inside parentheses, with no
     * quotes. A missing value therefore shows as a bare null, for example subnet_change=null.
     */
    override fun toString(): String {
        return "LANSettingFeatureModel(subnet_change=" + subnet_change +
                ", ipv4_subnet_change=" + ipv4_subnet_change +
                ", ipv6_subnet_change=" + ipv6_subnet_change +
                ", ipv4_dhcp_range=" + ipv4_dhcp_range +
                ", ipv6_dhcp_range=" + ipv6_dhcp_range +
                ", ipv4_lan_reservation=" + ipv4_lan_reservation +
                ", ipv6_lan_reservation=" + ipv6_lan_reservation +
                ", portforwding=" + portforwding + ")"
    }

}

/*
 * Maps the same eight LAN settings keys as LANSettingFeatureModel to camel-case nullable string
 * fields. They cover subnet changes, DHCP ranges, LAN reservations and port forwarding. Every
 * field carries Expose, so it is still read when Gson is set to skip fields without that mark.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanSettingFeature {


    @Expose
    @SerializedName("SUBNETS_CHANGE")
    var subNetsChange: String? = null

    @Expose
    @SerializedName("IPv4_SUBNET_CHANGE")
    var ipv4SubNetChange: String? = null

    @Expose
    @SerializedName("IPv6_SUBNET_CHANGE")
    var ipv6SubnetChange: String? = null

    @Expose
    @SerializedName("IPv4_DHCP_RANGE")
    var ipv4DHCPRange: String? = null

    @Expose
    @SerializedName("IPv6_DHCP_RANGE")
    var ipv6DHCPRange: String? = null

    @Expose
    @SerializedName("IPV4_LAN_RESERVATION")
    var ipv4LanReservation: String? = null

    @Expose
    @SerializedName("IPV6_LAN_RESERVATION")
    var ipv6LanReservation: String? = null

    @Expose
    @SerializedName("PORT_FORWARDING")
    var portForwarding: String? = null

    /**
     * Only the first field starts on a new line. Each later name follows straight after the
     * previous closing quote, for example subNetsChange='Y'ipv4SubNetChange='N'. A missing value
     * prints as 'null'.
     */
    override fun toString(): String {
        return "LanSettingFeature " +
                "\nsubNetsChange='" + subNetsChange + '\''.toString() +
                "ipv4SubNetChange='" + ipv4SubNetChange + '\''.toString() +
                "ipv6SubnetChange='" + ipv6SubnetChange + '\''.toString() +
                "ipv4DHCPRange='" + ipv4DHCPRange + '\''.toString() +
                "ipv6DHCPRange='" + ipv6DHCPRange + '\''.toString() +
                "ipv4LanReservation='" + ipv4LanReservation + '\''.toString() +
                "ipv6LanReservation='" + ipv6LanReservation + '\''.toString() +
                "portForwarding='" + portForwarding + '\''.toString()

    }


}

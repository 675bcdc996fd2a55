/*
 * Describes an IPv4 LAN subnet change, sent under IPV4SUBNET by the subnet request wrapper. It
 * carries NETWORK, IPADDRESS and an IDX. It also has *_CHANGE strings for the DHCP pool, LAN
 * reservations, port forwarding, IP filtering, DMZ and guest network. Every field is a nullable
 * String marked @Expose, so Gson writes each one under its upper-case key.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubnetIPV4RequestModel {
    @Expose
    @SerializedName("NETWORK")
    var network: String? = null

    @Expose
    @SerializedName("IDX")
    var idx: String? = null

    @Expose
    @SerializedName("IPADDRESS")
    var ipAddress: String? = null

    @Expose
    @SerializedName("DHCP_POOL_CHANGE")
    var dhcpPoolChange: String? = null

    @Expose
    @SerializedName("LAN_RESERVATION_CHANGE")
    var lanReservationChange: String? = null

    @Expose
    @SerializedName("PORT_FORWARDING_CHANGE")
    var portForwardingChange: String? = null

    @Expose
    @SerializedName("IP_FILTERING_CHANGE")
    var ipFilterChange: String? = null

    @Expose
    @SerializedName("DMZ_CHANGE")
    var dmzChange: String? = null

    @Expose
    @SerializedName("GUEST_NETWORK_CHANGE")
    var guestNetworkChange: String? = null


    /**
     * Joins the fields with no separator after the first line, so in logs each value runs straight
     * into the next label.
     */
    override fun toString(): String {
        return "SubnetIPV4RequestModel \nnetwork='$network'" +
                "idx='$idx'" +
                "ipAddress='$ipAddress'" +
                "dhcpPoolChange='$dhcpPoolChange'" +
                "lanReservationChange='$lanReservationChange'" +
                "portForwardingChange='$portForwardingChange'" +
                "ipFilterChange='$ipFilterChange'" +
                "dmzChange='$dmzChange'" +
                "guestNetworkChange='$guestNetworkChange'"

    }
}

/*
 * Describes an IPv6 LAN subnet change, carried under IPV6SUBNET. It holds NETWORK, IPADDRESS and
 * PREFIX_LENGTH, plus the same *_CHANGE strings as the IPv4 model, but no IDX field. All values
 * are nullable Strings marked @Expose. Gson writes each one under its upper-case key and, with
 * default settings, leaves out any that are null.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubnetIPV6RequestModel {

    @Expose
    @SerializedName("NETWORK")
    var network : String?=null

    @Expose
    @SerializedName("IPADDRESS")
    var ipAddress : String?=null

    /**
     * Kept as a String, so Gson sends the prefix length as quoted JSON text rather than a number.
     */
    @Expose
    @SerializedName("PREFIX_LENGTH")
    var prefixLength : String?=null

    @Expose
    @SerializedName("DHCP_POOL_CHANGE")
    var dhcpPoolChange : String?=null

    @Expose
    @SerializedName("LAN_RESERVATION_CHANGE")
    var lanReservationChange : String?=null

    @Expose
    @SerializedName("PORT_FORWARDING_CHANGE")
    var portForwadingChange : String?=null

    @Expose
    @SerializedName("IP_FILTERING_CHANGE")
    var ipFilteringChange : String?=null

    @Expose
    @SerializedName("DMZ_CHANGE")
    var dmzChange : String?=null


    @Expose
    @SerializedName("GUEST_NETWORK_CHANGE")
    var guestNetWorkChange : String?=null


    /**
     * The log text labels portForwadingChange and ipFilteringChange with the IPv4 model's names,
     * portForwardingChange and ipFilterChange.
     */
    override fun toString(): String {
        return "SubnetIPV6RequestModel \nnetwork='$network'" +
               "ipAddress='$ipAddress'" +
               "prefixLength='$prefixLength'" +
               "dhcpPoolChange='$dhcpPoolChange'" +
               "lanReservationChange='$lanReservationChange'" +
               "portForwardingChange='$portForwadingChange'" +
               "ipFilterChange='$ipFilteringChange'" +
               "dmzChange='$dmzChange'" +
               "guestNetworkChange='$guestNetWorkChange'"
    }
}

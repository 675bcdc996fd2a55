/*
 * Gson holder for one IPv4 DHCP range entry: network, IDX, start and end address, subnet mask and
 * lease time. All values are raw strings with no validation or numeric parsing, so addresses and
 * lease time must be converted by whoever reads them. toString quotes each value without
 * separators.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DHCPRangeIPV4ConfigurationModel {
    @SerializedName("NETWORK")
    @Expose
    var network: String? = null

    @SerializedName("IDX")
    @Expose
    var idx: String? = null

    @SerializedName("IPV4START_ADDRESS")
    @Expose
    var startaddress: String? = null

    @SerializedName("IPV4END_ADDRESS")
    @Expose
    var endaddress: String? = null

    @SerializedName("SUBNET_MASK")
    @Expose
    var subnetMask: String? = null

    @SerializedName("IPV4LEASE_TIME")
    @Expose
    var leasetime: String? = null
    override fun toString(): String {
        return "DHCPRangeIPV4ConfigurationModel " +
                "\nnetwork=" + "'" + network + "'" +
                "idx=" + "'" + idx + "'" +
                "startaddress=" + "'" + startaddress + "'" +
                "endaddress=" + "'" + endaddress + "'" +
                "subnetMask=" + "'" + subnetMask + "'" +
                "leasetime=" + "'" + leasetime + "'"
    }
}

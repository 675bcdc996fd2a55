/*
 * Gson holder for the IPv6 DHCP range: start address, end address and lease time, all as raw
 * strings.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DHCPRangeIPV6ConfigurationModel {
    @SerializedName("IPV6START_ADDRESS")
    @Expose
    var startaddress: String? = null

    @SerializedName("IPV6END_ADDRESS")
    @Expose
    var endaddress: String? = null

    @SerializedName("IPV6LEASE_TIME")
    @Expose
    var leasetime: String? = null
    /**
     * Each value is quoted, so a missing key prints as 'null'. The printed label is
     * SubnetIPV6ConfigurationModel.
     */
    override fun toString(): String {
        return "SubnetIPV6ConfigurationModel " +
                "\nstartaddress=" + "'" + startaddress + "'" +
                "endaddress=" + "'" + endaddress + "'" +
                "leasetime=" + "'" + leasetime + "'"
    }
}

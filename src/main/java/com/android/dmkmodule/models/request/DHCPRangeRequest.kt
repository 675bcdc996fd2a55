/*
 * Request body for DHCP address ranges, with separate IPv4 and IPv6 sections beside the operation
 * type.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.DHCPRangeIPV4ConfigurationModel
import com.android.dmkmodule.models.response.DHCPRangeIPV6ConfigurationModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DHCPRangeRequest{
    @Expose
    @SerializedName("OPERTYPE")
    var opertype:String? = null
    @Expose
    @SerializedName("IPV4DHCPRANGE")
    var dhcpRangeIPV4ConfigurationModel:DHCPRangeIPV4ConfigurationModel? = null
    /**
     * Either range may stay null, and Gson omits null fields by default, so a request can carry
     * only the address family being changed.
     */
    @Expose
    @SerializedName("IPV6DHCPRANGE")
    var dhcpRangeIPV6ConfigurationModel:DHCPRangeIPV6ConfigurationModel? = null
}

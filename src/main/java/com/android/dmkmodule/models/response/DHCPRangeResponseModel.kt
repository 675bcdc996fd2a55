/*
 * Gson target for a DHCP range reply: STATUS, a single IPV6DHCPRANGE object and an IPV4DHCPRANGE
 * list, which can be set only within the class or by Gson.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DHCPRangeResponseModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("IPV6DHCPRANGE")
    @Expose
    var dhcpRangeIPV6: DHCPRangeIPV6ConfigurationModel? = null

    @SerializedName("IPV4DHCPRANGE")
    @Expose
    var dhcpRangeIPV4: List<DHCPRangeIPV4ConfigurationModel>? = null
        private set
}

/*
 * Holds the LAN, WAN and gateway IP strings that Gson reads from a JSON object, and
 * NetworkIpResponse nests it under the NETWORKIP key.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class NetworkIp {
    @SerializedName("LANIP")
    @Expose
    var lanip: String? = null

    @SerializedName("WANIP")
    @Expose
    var wanip: String? = null

    @SerializedName("GATEWAYIP")
    @Expose
    var gatewayip: String? = null


    /**
     * A null field prints as the text null.
     */
    override fun toString(): String {

        return "NetworkIp " +
                "\nlanip=" + lanip +
                "wanip=" + wanip +
                "gatewayip=" + gatewayip
    }

}

/*
 * Top-level Gson target for a reply that carries a STATUS string next to a NETWORKIP object, which
 * Gson reads into a NetworkIp.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class NetworkIpResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("NETWORKIP")
    @Expose
    var networkipall: NetworkIp? = null

    /**
     * Embeds the nested object's own toString text.
     */
    override fun toString(): String {
        return "NetworkIpResponse " +
                "\nstatus=" + status +
                "networkipall=" + networkipall
    }
}

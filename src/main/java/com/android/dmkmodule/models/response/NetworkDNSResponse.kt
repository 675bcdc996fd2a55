/*
 * Maps a reply with a STATUS string and a nested NETWORKDNS object into a NetworkDNSModel; either
 * stays null when absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetworkDNSResponse {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @Expose
    @SerializedName("NETWORKDNS")
    var networkdns: NetworkDNSModel? = null

    /**
     * No separator follows status, and networkdns prints through its own toString, giving
     * status='x'networkdns='NetworkDNSModel ...', or networkdns='null' when missing.
     */
    override fun toString(): String {
        return "NetworkDNSResponse " +
                "\nstatus='" + status + '\'' +
                "networkdns='" + networkdns + '\'' +
                ""
    }
}

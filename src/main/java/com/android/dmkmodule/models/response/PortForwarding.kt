/*
 * Wraps a status string and the list of port-forwarding rules that Gson reads from the
 * PORTFORWARDING array.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PortForwarding {

    @SerializedName("STATUS")
    @Expose
    lateinit var status: String

    /**
     * Stays null when the response has no PORTFORWARDING key.
     */
    @SerializedName("PORTFORWARDING")
    @Expose
    var listPortForwarding: List<PortForward>? = null

    override fun toString(): String {
        return "PortForwarding \n" +
                "status='" + status + "\'" +
                "listPortForwarding='" + listPortForwarding + "\'"
    }
}

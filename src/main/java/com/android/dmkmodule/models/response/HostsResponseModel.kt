/*
 * Holds the HOSTS array of host entries and a STATUS string; its toString joins the entries' text
 * and leaves out the status.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class HostsResponseModel {

    @SerializedName("HOSTS")
    var hostsList: ArrayList<HostsList?>? = null

    @SerializedName("STATUS")
    var status: String? = null

    /**
     * Each entry is followed by "...". A null list gives "Hosts = " and a newline. A null element
     * adds the text null, because Kotlin's toString on a null reference returns "null".
     */
    override fun toString(): String {
        val str = StringBuilder()
        if (hostsList != null) {
            for (i in hostsList!!.indices) {
                str.append(hostsList!![i].toString()).append("...")
            }
        }
        return "Hosts = $str\n"
    }
}

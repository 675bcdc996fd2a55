/*
 * Holds a backhaul Wi-Fi reply: a STATUS string and a WIFI_BH list of WiFiBHModel entries. Both
 * setters are private, so values arrive only through Gson's field reflection. toString flattens
 * the list into one log string.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BackHaulWiFiResponseModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        private set

    @SerializedName("WIFI_BH")
    @Expose
    var wiFiBHModel: List<WiFiBHModel>? = null
        private set

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("BackHaulWiFiResponseModel ")
            .append("\nstatus='").append(status).append("'")
        run {
            val size: Int? = wiFiBHModel?.size
            // A null list gives size null, then 0, so nothing is appended. Entries are
            // concatenated with no separator between them.
            for (i in 0 until (size ?: 0)) {
                sb.append(wiFiBHModel?.get(i).toString())
            }
        }
        return sb.toString()
    }
}

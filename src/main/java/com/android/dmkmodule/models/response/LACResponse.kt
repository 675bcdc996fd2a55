/*
 * Holds a STATUS string and a nested WANLAG object mapped to WANLAGModel.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LACResponse {

    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @Expose
    @SerializedName("WANLAG")
    var wanLAG: WANLAGModel? = null

    /**
     * The wanLAG part uses that object's own toString, or the text null when it is absent.
     */
    override fun toString(): String {
        return "LACResponse " +
                "\nstatus='" + status + '\''.toString() +
                "wanLAG='" + wanLAG + '\''.toString()
    }
}

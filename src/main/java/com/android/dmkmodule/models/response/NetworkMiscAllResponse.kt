/*
 * Top-level Gson target that pairs a STATUS string with the NETWORKMISC object, which Gson reads
 * into a NetworkMiscAllModel.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class NetworkMiscAllResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("NETWORKMISC")
    @Expose
    var networkmiscallmodel: NetworkMiscAllModel? = null

    /**
     * Prints the nested model through its own toString, or null when the key was absent.
     */
    override fun toString(): String {
        return "NetworkMiscAllResponse " +
                "\nstatus='" + status +
                "networkmiscallmodel='" + networkmiscallmodel
    }
}

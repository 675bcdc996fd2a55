/*
 * Gson target for a reply with STATUS and the DEVICEOPERMODE object mapped to ModeModel.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BridgeModeResponse {
    @SerializedName("STATUS")
    @Expose
    private var status: String? = null

    @SerializedName("DEVICEOPERMODE")
    @Expose
    var modeModel: ModeModel? = null

    override fun toString(): String {
        return "BridgeModeResponse " +
                "\nstatus=" + "'" + status + "'" + "modeModel=" + "'" + modeModel + "'"
    }

    fun getStatus(): String? {
        return status
    }
}

/*
 * Gson target for the capabilities reply, whose payload sits under GET_CAPABILITIES rather than
 * CAPABILITIES. Its vals are filled only by reflection.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetCapabilitiesAllResponseModelGOB {

    @SerializedName("STATUS")
    @Expose
    val status: String? = null
    @SerializedName("GET_CAPABILITIES")
    @Expose
    val capabilities: Capability? = null

    override fun toString(): String {
        return "GetCapabilitiesAllResponseModelGOB(status=$status, capabilities=$capabilities)"
    }


}

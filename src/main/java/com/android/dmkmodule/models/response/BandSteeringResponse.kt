/*
 * Gson target for a reply with STATUS and the WIFI_FH_BANDSTEERING object parsed into
 * BandSteeringModel. Status can only be written within the class or by Gson.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BandSteeringResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        private set

    @SerializedName("WIFI_FH_BANDSTEERING")
    @Expose
    var bandSteeringModel: BandSteeringModel? = null
    override fun toString(): String {
        // No separator precedes bandSteeringModel, so its text follows the status directly. A null
        // model prints as 'null'.
        return "BandSteeringResponse " + "\nstatus=" + "'" + status + "'" +
                "bandSteeringModel=" + "'" + bandSteeringModel + "'"
    }
}

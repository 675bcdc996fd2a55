/*
 * Gson target pairing STATUS, which is writable only within the class or by Gson, with the
 * WIFI_FH_DFS object parsed into DFSModel.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DFSSettingResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        private set

    @SerializedName("WIFI_FH_DFS")
    @Expose
    var dfsModel: DFSModel? = null
    override fun toString(): String {
        return "DFSSettingResponse " +
                "\nstatus=" + "'" + status + "'" + "dfsModel=" + "'" + dfsModel + "'"
    }
}

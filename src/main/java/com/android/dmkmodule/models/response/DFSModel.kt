/*
 * Gson holder for the ENABLE value of the DFS setting, stored as an unparsed string.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DFSModel {
    @SerializedName("ENABLE")
    @Expose
    var enable: String? = null
    override fun toString(): String {
        return "DFSModel \nenable=" + "'" + enable + "'"
    }
}

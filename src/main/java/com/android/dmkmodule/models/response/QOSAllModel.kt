/*
 * Holds the ENABLE, STATUS and RESET strings of a QoS reply. Each is @Expose, so a Gson limited to
 * exposed fields still fills them, and any absent key stays null.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QOSAllModel {
    @Expose
    @SerializedName("ENABLE")
    var enable: String? = null

    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @Expose
    @SerializedName("RESET")
    var reset: String? = null

    override fun toString(): String {
        return "QOSAllModel(enable=$enable, status=$status, reset=$reset)"
    }
}

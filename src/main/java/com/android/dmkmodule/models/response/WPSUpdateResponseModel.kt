/*
 * Holds a reply with a STATUS string and a WPS object whose one field, ENABLE, is read as text
 * rather than a boolean.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class WPSUpdateResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("WPS")
    var wps: WPS? = null

    class WPS {
        @SerializedName("ENABLE")
        var enable: String? = null
    }
}

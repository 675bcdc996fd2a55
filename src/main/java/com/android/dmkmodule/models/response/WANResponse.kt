/*
 * Envelope for an IPv4 WAN reply: STATUS text plus the static IPv4 model read from WANSTATICIPV4.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        /**
         * The private setter limits Kotlin callers only, because Gson still fills the field by
         * reflection.
         */
        private set

    @SerializedName("WANSTATICIPV4")
    @Expose
    open var wanIPConfigurationModel: WANIPConfigurationModel? = null

    override fun toString(): String {
        return "WANResponse \nstatus='$status'wanIPConfigurationModel='$wanIPConfigurationModel'"
    }
}

/*
 * Envelope for an IPv6 WAN reply: STATUS text plus the nested dynamic IPv6 model, both nullable.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANIPV6Response {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        /**
         * Gson writes the field by reflection, so the private setter only stops Kotlin callers
         * from changing it.
         */
        private set

    @SerializedName("WANDYNAMICIPV6")
    @Expose
    open var wanIPV6ConfigurationModel: WANIPV6ConfigurationModel? = null

    override fun toString(): String {
        return "WANIPV6Response \nstatus='$status'wanIPV6ConfigurationModel='$wanIPV6ConfigurationModel'"
    }
}

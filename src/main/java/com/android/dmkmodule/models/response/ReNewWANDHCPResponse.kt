/*
 * Holds a reply with a STATUS string and a WANIPCONFIG section, parsed into the request package's
 * WANIPCONFIGModel. Both are @Expose, so a Gson limited to exposed fields fills them, and each is
 * null when absent.
 */
package com.android.dmkmodule.models.response

import com.android.dmkmodule.models.request.WANIPCONFIGModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReNewWANDHCPResponse {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @Expose
    @SerializedName("WANIPCONFIG")
    var wanIpConfigModel: WANIPCONFIGModel? = null

    override fun toString(): String {
        return "ReNewWANDHCPResponse(status=$status, wanIpConfigModel=$wanIpConfigModel)"
    }
}

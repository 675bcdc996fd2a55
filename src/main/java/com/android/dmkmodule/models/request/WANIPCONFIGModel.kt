/*
 * Nested WANIPCONFIG body of the WAN renewal request: IPSTACK and RENEW strings, both marked
 * @Expose for Gson.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WANIPCONFIGModel {
    @Expose
    @SerializedName("IPSTACK")
    var ipStack :String? = null

    @Expose
    @SerializedName("RENEW")
    var reNew :String? = null

    override fun toString(): String {
        return "WANIPCONFIGModel \nipStack='$ipStack'reNew='$reNew'"
    }


}

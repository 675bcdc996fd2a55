/*
 * Gson target for one UPNP_ENABLE value, kept as a string, which NetworkMiscAllResponse nests
 * under NETWORKMISC.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class NetworkMiscAllModel {

    @SerializedName("UPNP_ENABLE")
    @Expose
    var upnpenable: String? = null


    override fun toString(): String {
        return "NetworkMiscAllModel \nupnpenable='$upnpenable'"
    }


}

/*
 * Carries the enable and configure strings of an iperf speed test, mapped by Gson to the ENABLE
 * and CONFIGURE keys.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class RDKIPERFSpeedTestAllObject {
    @SerializedName("ENABLE")
    var enable:String?=null
    @SerializedName("CONFIGURE")
    var configure:String?=null

    override fun toString(): String {
        return "RDKIPERFSpeedTestAllObject(enable=$enable, configure=$configure)"
    }

}

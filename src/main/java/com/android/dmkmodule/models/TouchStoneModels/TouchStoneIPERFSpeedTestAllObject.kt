/*
 * Carries configure and enable strings under the same JSON keys as RDKIPERFSpeedTestAllObject,
 * kept as a separate type in this package.
 */
package com.android.dmkmodule.models.TouchStoneModels

import com.google.gson.annotations.SerializedName

class TouchStoneIPERFSpeedTestAllObject {
    @SerializedName("CONFIGURE")
    var configure:String?=null
    @SerializedName("ENABLE")
    var enable:String?=null


    override fun toString(): String {
        return "TouchStoneIPERFSpeedTestAllObject(configure=$configure, enable=$enable)"
    }


}

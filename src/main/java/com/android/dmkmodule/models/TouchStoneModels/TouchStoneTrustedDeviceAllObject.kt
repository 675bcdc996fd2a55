/*
 * Describes one trusted device by index and MAC. Here the key is plain MAC, not MAC_ADDR as in the
 * RDK variant.
 */
package com.android.dmkmodule.models.TouchStoneModels

import com.google.gson.annotations.SerializedName

class TouchStoneTrustedDeviceAllObject {
    @SerializedName("IDX")
    var idx:String?=null
    @SerializedName("MAC")
    var mac:String?=null

    override fun toString(): String {
        return "TouchStoneTrustedDeviceAllObject(idx=$idx, MAC=$mac)"
    }

}

/*
 * Describes one trusted device by index and MAC address, which Gson maps to the IDX and MAC_ADDR
 * keys.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class RDKTrustedDeviceAllObject {
    @SerializedName("IDX")
    var idx:String?=null
    @SerializedName("MAC_ADDR")
    var mac:String?=null
    override fun toString(): String {
        return "RDKTrustedDeviceAllObject(idx=$idx, mac=$mac)"
    }

}

/*
 * Top-level parsed reply pairing per-device and per-network recognition lists. Each list is null
 * when the reply lacks that key.
 */
package com.android.cloudmodule.fing.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class FingResponse {

    @SerializedName("devices")
    @Expose
    val devices: List<Device>? = null

    @SerializedName("networks")
    @Expose
    val networks: List<Network>? = null

    override fun toString(): String {
        return "FingResponse(devices= $devices, \nnetworks= $networks)"
    }

}

/*
 * Top-level request body holding the device and network lists. Either list left null is dropped
 * from the JSON that Gson builds.
 */
package com.android.cloudmodule.fing.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class FingReuest {

    @SerializedName("devices")
    @Expose
    var devices: List<Device>? = null

    @SerializedName("networks")
    @Expose
    var networks: List<Network>? = null

    override fun toString(): String {
        return "FingReuest(devices=$devices,\nnetworks=$networks)"
    }
}

/*
 * Serializes a device's oui and ishnc values through Gson, with ishnc starting as false.
 */
package com.android.cloudmodule.devices

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceInfo {

    @SerializedName("oui")
    @Expose
    var oui: String? = null

    @SerializedName("ishnc")
    @Expose
    private var ishnc: Boolean? = false

}

/*
 * Gson model for one Affluence characteristic record: installed and connected device counts, a
 * fing_info string map, an ISP list, network speed and mobile info. The counts arrive as strings,
 * not numbers.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.HashMap

class Affluence {
    @SerializedName("install_devices")
    var installedDevice: String? = null

    @SerializedName("connected_dev_count")
    var connectedDevice: String? = null

    @SerializedName("fing_info")
    var flingDevice: HashMap<String, String>? = null

    @SerializedName("ISP")
    var isp: ArrayList<String>? = null

    @SerializedName("network_speed")
    var networkSpeed: String? = null

    @SerializedName("mobile_info")
    var mobileVersion: String? = null

    /**
     * Builds a multi-line log text in which a null field prints as null inside its quotes, and the
     * map and list print through their own toString.
     */
    override fun toString(): String {
        return "\n Affluent Response\n " +
                "installedDevice='$installedDevice', " +
                "connectedDevice='$connectedDevice', " +
                "flingDevice='$flingDevice', " +
                "isp='$isp', networkSpeed='$networkSpeed'\n " +
                "mobileVersion='$mobileVersion'"
    }

}

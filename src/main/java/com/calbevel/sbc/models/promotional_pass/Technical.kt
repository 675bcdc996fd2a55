/*
 * Technical characteristic record that combines fields also found in Affluence and Family:
 * installed devices, per-type integer device counts, enabled features, network speed and mobile
 * info.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.HashMap

class Technical {
    @SerializedName("install_devices")
    var installedDevice: String? = null

    @SerializedName("connected_dev_count_type")
    var connectedDevice: HashMap<String, Int>? = null

    @SerializedName("network_features")
    var featureEnable: ArrayList<String>? = null

    @SerializedName("network_speed")
    var networkSpeed: String? = null

    @SerializedName("mobile_info")
    var mobileVersion: String? = null

}

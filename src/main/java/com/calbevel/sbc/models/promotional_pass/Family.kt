/*
 * Family characteristic record holding per-type connected-device counts as integers and a list of
 * enabled network feature names.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.HashMap

class Family {
    @SerializedName("connected_dev_count_type")
    var connectedDevice: HashMap<String, Int>? = null

    @SerializedName("network_features")
    var featureEnable: ArrayList<String>? = null
}

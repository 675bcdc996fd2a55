/*
 * Privacy characteristic record holding fing_info and fing_nas string maps plus eula and marketing
 * strings, with the marketing value stored in optOut.
 */
package com.calbevel.sbc.models.promotional_pass

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class Privacy {
    @SerializedName("fing_info")
    var flingDevice: HashMap<String, String>? = null

    @SerializedName("fing_nas")
    var nasDevice: HashMap<String, String>? = null

    @SerializedName("eula")
    var eula: String? = null

    @SerializedName("marketing")
    var optOut: String? = null

}

/*
 * Top-level Gson envelope that pairs a STATUS string with the nested WifiSettingFeature object.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WifiSettingFeatureResponse {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null
    @Expose
    @SerializedName("WIFISETTINGSFEATURE")
    var wifiSettingFeature: WifiSettingFeature? = null
    override fun toString(): String {
        // Only status is printed; the nested feature object is left out.
        return "WifiSettingFeatureResponse \n" +
                "status='$status'"
    }
}

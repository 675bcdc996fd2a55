/*
 * Gson target for a reply with STATUS and the CLOUDSETTINGSFEATURE object parsed into
 * CloudSettingFeature.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CloudSettingFeatureResponse {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("CLOUDSETTINGSFEATURE")
    @Expose
    var cloudSettingFeature: CloudSettingFeature? = null
    override fun toString(): String {
        // The nested feature's toString begins with a newline, so its fields print on separate
        // lines after the status.
        return "CloudSettingModel " +
                "\nstatus= " + status +
                "cloudSettingFeature= " + cloudSettingFeature
    }
}

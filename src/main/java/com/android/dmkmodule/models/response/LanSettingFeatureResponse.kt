/*
 * Holds a Gson-mapped reply with a STATUS string and a LANSETTINGSFEATURE object; each stays null
 * when its key is absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanSettingFeatureResponse {
    @Expose
    @SerializedName("STATUS")
    var status: String? = null

    @Expose
    @SerializedName("LANSETTINGSFEATURE")
    var lanSettingFeature: LanSettingFeature? = null

    /**
     * Prints only status; lanSettingFeature is left out of the text.
     */
    override fun toString(): String {
        return "LanSettingFeatureResponse " +
                "\nstatus='" + status + '\'' +
                ""
    }
}

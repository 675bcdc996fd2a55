/*
 * Holds the device capability fields under CAPABILITIES in GetCapabilitiesAllResponseModel: LCA
 * type and version, firmware version, captcha and model, each kept as a raw string.
 */
package com.android.dmkmodule.models.obaModels.response

import com.google.gson.annotations.SerializedName

class GetCapabilitiesAllModel {
    @SerializedName("LCA_TYPE")
    var lCAType: String? = null

    @SerializedName("LCA_VERSION")
    var lCAVersion: String? = null

    @SerializedName("FW_VERSION")
    var firmwareVersion: String? = null

    @SerializedName("CAPTCHA")
    var captcha: String? = null

    @SerializedName("MODEL")
    var model: String? = null


    /**
     * Each value goes on its own line in single quotes, so a missing field prints as 'null'.
     */
    override fun toString(): String {
        return ("\n getCapabilitiesAllModel Response\n lCAType='" + lCAType + '\'' +
                "\n lCAVersion='" + lCAVersion + '\'' +
                "\n firmwareVersion='" + firmwareVersion + '\'' +
                "\n captcha='" + captcha + '\'' +
                "\n model='" + model + '\'')
    }
}

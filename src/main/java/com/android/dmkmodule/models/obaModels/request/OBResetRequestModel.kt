/*
 * Gson form of OPERTYPE with an OB_RESET object whose only field is the RESET_TYPE string.
 */
package com.android.dmkmodule.models.obaModels.request

import com.google.gson.annotations.SerializedName

class OBResetRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("OB_RESET")
    var reset: OBReset? = null

    class OBReset {
        @SerializedName("RESET_TYPE")
        var resetType: String? = null
    }
}

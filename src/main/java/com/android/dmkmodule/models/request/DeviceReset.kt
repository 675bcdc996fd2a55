/*
 * Reset instruction nested under DEVICERESET in DeviceResetRequestModel, holding the DORESET and
 * RESETMODE values.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class DeviceReset {
    @SerializedName("DORESET")
    var doReset: String? = null
    @SerializedName("RESETMODE")
    var resetMode: String? = null
}

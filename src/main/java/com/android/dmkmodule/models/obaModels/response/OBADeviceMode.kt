/*
 * Reply holding STATUS and OB_DEVICEMODE, the latter parsed into the woba DeviceModeModel type.
 */
package com.android.dmkmodule.models.obaModels.response

import com.android.dmkmodule.models.woba.DeviceModeModel
import com.google.gson.annotations.SerializedName

class OBADeviceMode {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OB_DEVICEMODE")
    var deviceMode: DeviceModeModel? = null
}

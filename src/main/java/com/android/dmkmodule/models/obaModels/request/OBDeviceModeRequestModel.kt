/*
 * Gson form of OPERTYPE with an OB_DEVICEMODE object, whose type comes from the woba request
 * models package.
 */
package com.android.dmkmodule.models.obaModels.request

import com.android.dmkmodule.models.request.woba.ObDevicemode
import com.google.gson.annotations.SerializedName

class OBDeviceModeRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("OB_DEVICEMODE")
    var deviceMode: ObDevicemode? = null
}

/*
 * Request body that sends a device operating mode under DEVICEOPERMODE, together with the
 * operation type that goes with it.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.ModeModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BridgeModeRequestModel{
    @Expose
    @SerializedName("OPERTYPE")
    var opertype: String? = null
    @Expose
    @SerializedName("DEVICEOPERMODE")
    var bridgeModeModel: ModeModel?=null
}

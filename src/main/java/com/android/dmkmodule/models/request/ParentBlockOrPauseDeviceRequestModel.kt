/*
 * Request body that sends a parental block or pause device list under PARENT_BLOCK_DEVICES
 * together with an operation type.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.ParentBlockDevices
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentBlockOrPauseDeviceRequestModel {

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    @SerializedName("PARENT_BLOCK_DEVICES")
    @Expose
    var parentPauseDevice: ParentBlockDevices? = null

    /**
     * The nested part of this text comes from ParentBlockDevices' own toString, so what is printed
     * for it depends on that class.
     */
    override fun toString(): String {
        return "ParentBlockOrPauseDeviceRequestModel(operType=$operType, parentPauseDevice=$parentPauseDevice)"
    }

}

/*
 * Wraps the single DEVICE_MODE value that DeviceRouterMode nests under OB_DEVICEMODE.
 */
package com.android.dmkmodule.models.request.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class ObDevicemode {

    @SerializedName("DEVICE_MODE")
    @Expose
    var deviceMode: String? = null

    /**
     * Returns JSON text, not a debug string, because DeviceRouterMode parses this output back into
     * an object.
     */
    override fun toString(): String {
        val jSonObj = JSONObject()
        jSonObj.put("DEVICE_MODE", deviceMode)
        return jSonObj.toString()
    }

}

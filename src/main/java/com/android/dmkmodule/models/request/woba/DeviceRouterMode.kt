/*
 * Builds a device-mode request by hand with org.json, nesting the JSON of ObDevicemode under
 * OB_DEVICEMODE beside OPERTYPE.
 */
package com.android.dmkmodule.models.request.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

class DeviceRouterMode {
    @SerializedName("OPERTYPE")
    @Expose
    var opertype: String? = null

    @SerializedName("OB_DEVICEMODE")
    @Expose
    var oBDeviceMode: ObDevicemode? = null

    /**
     * Reparses the nested object's toString output so it is embedded as an object, not an escaped
     * string; a null opertype drops its key.
     */
    override fun toString(): String {
        val jSonObj = JSONObject()
        jSonObj.put("OPERTYPE", opertype)
        jSonObj.put("OB_DEVICEMODE", JSONObject(oBDeviceMode.toString()))
        return jSonObj.toString()
    }

    /**
     * Builds the same structure as toString but returns the JSONObject instead of text.
     */
    @Throws(JSONException::class)
    fun getJSonObj(): JSONObject {
        val jSonObj = JSONObject()
        jSonObj.put("OPERTYPE", opertype)
        jSonObj.put("OB_DEVICEMODE", JSONObject(oBDeviceMode.toString()))
        return jSonObj
    }

}

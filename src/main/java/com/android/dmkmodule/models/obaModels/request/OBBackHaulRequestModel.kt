/*
 * Builds the backhaul request body: the operation type plus the backhaul Wi-Fi credentials as a
 * nested object. Gson can read or write it through the annotated names, and getJsonObject builds
 * the same shape by hand.
 */
package com.android.dmkmodule.models.obaModels.request

import com.android.dmkmodule.utils.DMKWOBAConst
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class OBBackHaulRequestModel {
    @SerializedName("OPERTYPE")
    @Expose
    var opertype:String?=null
    @SerializedName("OB_BHWIFI")
    @Expose
    var backHawlWifi:BackHaulwifi?=null

    override fun toString(): String {
        return "OBBackHaulRequestModel(opertype=$opertype, backHawlWifi=$backHawlWifi)"
    }

    /**
     * The result is the flat object holding OPERTYPE and OB_BHWIFI.
     */
    fun getJsonObject():JSONObject{
        val jsonObject = JSONObject()
        jsonObject.put("OPERTYPE",opertype)
        // The nested object is rebuilt from its string form, so later edits to backHawlWifi do not
        // reach the result. A null backHawlWifi leaves OB_BHWIFI out.
        backHawlWifi?.let { jsonObject.put("OB_BHWIFI", JSONObject(it.getJsonObject().toString())) }
        JSONObject().put(DMKWOBAConst.TAG_REQUEST,jsonObject)
        return jsonObject
    }
}

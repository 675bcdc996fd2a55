/*
 * Pairs an operation type with an OBRatInfo and turns them into a flat JSONObject, with the RAT
 * details nested under OB_RATINFO.
 */
package com.android.dmkmodule.models.obaModels.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class OBRATInfoRequestModel {
    @SerializedName("OPERTYPE")
    @Expose
    var opertype:String?=null
    @SerializedName("OB_RATINFO")
    @Expose
    var ratInfo:OBRatInfo?=null

    fun getJsonObj():JSONObject{
        val jsonObject = JSONObject()
        jsonObject.put("OPERTYPE",opertype)
        // The nested object is put as built, without a string copy. A null ratInfo, like a null
        // opertype, drops its key from the result.
        jsonObject.put("OB_RATINFO",ratInfo?.getObJsonObject())

        return jsonObject
    }
}

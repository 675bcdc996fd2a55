/*
 * Builds a factory-reset request as a JSONObject, with OPERTYPE beside the OB_RESET object taken
 * from ObResetModel.
 */
package com.android.dmkmodule.models.request.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

class FactoryResetModel {

    @SerializedName("OPERTYPE")
    @Expose
    var opertype: String? = null

    @SerializedName("OB_RESET")
    @Expose
    var resetModel: ObResetModel? = null

    @Throws(JSONException::class)
    fun getJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("OPERTYPE", opertype)
        // org.json removes a key that is put with null, so OB_RESET is absent when resetModel is
        // unset.
        jsonObject.put("OB_RESET", resetModel?.getResetModel())
        return jsonObject
    }

}

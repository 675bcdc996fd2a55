/*
 * Supplies the OB_RESET object for FactoryResetModel, holding one reset type that defaults to "1".
 */
package com.android.dmkmodule.models.request.woba

import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

class ObResetModel {

    @SerializedName("LCA_USERNAME")
    var setModel = "1"

    @Throws(JSONException::class)
    fun getResetModel(): JSONObject {
        val jsonObject = JSONObject()
        // org.json ignores the Gson annotation, so the key written here is RESET_TYPE.
        jsonObject.put("RESET_TYPE", setModel)
        return jsonObject
    }

}

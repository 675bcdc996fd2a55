/*
 * Holds OPERTYPE and the OB_LCAINFO user name and password for Gson, and can also build the same
 * content as an org.json object.
 */
package com.android.dmkmodule.models.obaModels.request

import com.android.dmkmodule.utils.DMKWOBAConst
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class OBLCAInfoRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("OB_LCAINFO")
    var lcaInfo: LCAInfo? = null

    /**
     * Rebuilt on every read, with keys from DMKWOBAConst rather than the annotations.
     * JSONObject.put drops nulls, so a null opertype leaves out OPERTYPE entirely, and a null
     * lcaInfo sends an empty OB_LCAINFO.
     */
    val jsonObject: JSONObject
        get() = JSONObject()
            .put("OPERTYPE", opertype)
            .put(DMKWOBAConst.TAG_OB_LCAINFO, JSONObject()
                .put(DMKWOBAConst.TAG_LCA_USERNAME, lcaInfo?.userName)
                .put(DMKWOBAConst.TAG_LCA_PASSWORD, lcaInfo?.password))

    class LCAInfo {
        @SerializedName("LCA_USERNAME")
        var userName: String? = null

        @SerializedName("LCA_PASSWORD")
        var password: String? = null
    }
}

/*
 * Holds OPERTYPE and the OB_FHWIFI SSID and password for Gson, and can also build the same content
 * by hand as an org.json object.
 */
package com.android.dmkmodule.models.obaModels.request

import com.android.dmkmodule.utils.DMKWOBAConst
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class OBFrontHaulRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("OB_FHWIFI")
    var frountHaulWifi: FrontHaulwifi? = null

    /**
     * Rebuilt on every read, with keys from DMKWOBAConst. JSONObject.put drops null values, so
     * with no frountHaulWifi the inner object is still sent, but empty.
     */
    val jsonObject: JSONObject
        get() = JSONObject()
            .put("OPERTYPE", opertype)
            .put(DMKWOBAConst.TAG_OB_FHWIFI, JSONObject()
                .put(DMKWOBAConst.TAG_FRONTHAUL_SSID, frountHaulWifi?.frontHaulSsid)
                .put(DMKWOBAConst.TAG_FRONTHAUL_PASSWORD, frountHaulWifi?.frontHaulPassword))
}

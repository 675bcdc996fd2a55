/*
 * Holds the backhaul Wi-Fi SSID and password and turns them into a JSONObject under the key names
 * kept in DMKWOBAConst, for nesting in a larger request.
 */
package com.android.dmkmodule.models.obaModels.request

import com.android.dmkmodule.utils.DMKWOBAConst
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class BackHaulwifi{
    @SerializedName("BACKHAUL_SSID")
    var backHaulSsid:String?=null
    @SerializedName("BACKHAUL_PASSWORD")
    var backHaulPassword:String?=null

    /**
     * The password is shown as "***" whenever it is set, and as "null" only when it is null, so
     * log lines never carry its text.
     */
    override fun toString(): String {
        return "BackHaulwifi(backHaulSsid=$backHaulSsid, backHaulPassword=${if (backHaulPassword == null) "null" else "***"})"
    }

    /**
     * A null field leaves its key out, because JSONObject.put with a null value drops the key.
     */
    fun getJsonObject():JSONObject{
        val jsonObject=JSONObject()
        jsonObject.put(DMKWOBAConst.TAG_BACKHAUL_SSID,backHaulSsid)
        jsonObject.put(DMKWOBAConst.TAG_BACKHAUL_PASSWORD,backHaulPassword)
        return jsonObject
    }
}

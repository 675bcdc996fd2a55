/*
 * Builds the request that turns off BLE or Wi-Fi on the device. It combines an operation type, a
 * nested TurnOffOBA and an optional HNE IP address into one JSONObject.
 */
package com.android.dmkmodule.models.obaModels.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class OBTurnOffOBARequestModel {
    @SerializedName("OPERTYPE")
    var opertype:String?=null

    @SerializedName("TURNOFFOBA")
    var turnoffOBA:TurnOffOBA?=null

    @SerializedName("HNEIPADDRESS")
    @Expose
    var HNEIPADDRESS:String?=null

    override fun toString(): String {
        return "OBTurnOffOBARequestModel(opertype=$opertype, turnoffOBA=$turnoffOBA, HNEIPADDRESS= ${HNEIPADDRESS})"
    }

    fun getJsonObject():JSONObject{
        val jsonObject = JSONObject()
        // TURNOFFOBA, when set, is rebuilt from the nested object's string form, so the result holds a copy.
        turnoffOBA?.let { jsonObject.put("TURNOFFOBA",JSONObject(it.getJSONObject().toString())) }
        jsonObject.put("OPERTYPE",opertype)
        // The address key is added only when a value is present, so requests without it keep just
        // OPERTYPE and TURNOFFOBA.
        if(HNEIPADDRESS!=null){
            jsonObject.put("HNEIPADDRESS",HNEIPADDRESS)
        }
        return jsonObject
    }
}

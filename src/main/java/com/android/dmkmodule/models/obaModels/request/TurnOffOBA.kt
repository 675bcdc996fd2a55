/*
 * Holds the BLE and Wi-Fi switch-off flags as strings and turns them into the JSONObject that
 * OBTurnOffOBARequestModel nests under TURNOFFOBA. A null flag drops its key.
 */
package com.android.dmkmodule.models.obaModels.request

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class TurnOffOBA {
    @SerializedName("OFFBLE")
    var offBLE:String?=null
    @SerializedName("OFFWIFI")
    var offWIFI:String?=null

    override fun toString(): String {
        return "TurnOffOBA(offBLE=$offBLE, offWIFI=$offWIFI)"
    }

    fun getJSONObject():JSONObject{
        val jsonObject = JSONObject()
        jsonObject.put("OFFBLE",offBLE)
        jsonObject.put("OFFWIFI",offWIFI)
        return jsonObject
    }
}

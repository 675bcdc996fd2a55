package com.android.cloudmodule.api.request

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Request builder for setting a device's friendly name
 * @param macAddress MAC address of the device that is getting its friendly name changed
 * @param location Requested friendly name of the device
 */
data class EcoFriendlyNameUpdate(
    @SerializedName("macAddress") private val macAddress: String,
    @SerializedName("location") private val location: String
) : EcoRequestBody() {

    override fun toJson(): JSONObject {

        // toJson sends the MAC under "oui" and the name under "sn". The @SerializedName keys apply
        // only to Gson.
        payload.put("oui", macAddress)
        payload.put("sn", location)

        return payload
    }
}

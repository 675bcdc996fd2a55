/*
 * Builds the JSON body for registering a device. Identifier fields are upper-cased, and the access
 * hash, model and MAC are included only when non-empty. toJson fills the inherited payload, logs a
 * copy with the password replaced, and returns the payload itself. equals and hashCode compare all
 * nine constructor values.
 */
package com.android.cloudmodule.api.request

import android.util.Log
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale
import org.json.JSONObject

/**
 * Request builder for registering a device
 */
class EcoRequestRegisterDevice(
    @Expose @SerializedName("oui") private val oui: String? = "",
    @Expose @SerializedName("sn") private val serialNumber: String? = "",
    @Expose @SerializedName("agentEndpointId") private val agentEndpointId: String = "",
    @Expose @SerializedName("ishnc") private val ishnc: String = "false",
    @Expose @SerializedName("password") private val password: String = "",
    @Expose @SerializedName("physicalAccessHash") private val physicalAccessHash: String? = "",
    @Expose @SerializedName("deviceModel") private val deviceModel: String? = "",
    @Expose @SerializedName("macAddress") private val macAddress: String? = "",
    @Expose @SerializedName("alexaGwSupport") private val alexaGwSupport: String? = "false"
) : EcoRequestBody() {

    override fun toJson(): JSONObject {
        payload.put("oui", oui?.uppercase(Locale.getDefault()))
        payload.put("sn", serialNumber?.uppercase(Locale.getDefault()))
        // The endpoint value is derived from oui and serial, for example oui "ab" with sn "x1"
        // gives "os::ab-X1". Here oui keeps its case, and a null value appears as the text null.
        payload.put("agentEndpointId", "os::${oui}-${serialNumber?.uppercase(Locale.getDefault())}")
        if(ishnc.equals("true", true)) {
            payload.put("ishnc", ishnc)
        } else {
            payload.put("ishnc", ishnc)
        }
        payload.put("password", password)
        // Without braces, each if guards only the next put, so a null or empty value leaves its
        // key out.
        if (!physicalAccessHash.isNullOrEmpty())
        payload.put("physicalAccessHash", physicalAccessHash?.uppercase(Locale.getDefault()))
        if (!deviceModel.isNullOrEmpty())
        payload.put("deviceModel", deviceModel)
        if (!macAddress.isNullOrEmpty())
        payload.put("macAddress", macAddress?.uppercase(Locale.getDefault()))
        // If alexaGwSupport is null, this put removes the key under org.json rules, so it is
        // absent from the body.
        payload.put("alexaGwSupport", alexaGwSupport)
        // Log a copy with the password masked
        val logged = JSONObject(this.payload.toString())
        // Re-parsing the payload string makes an independent copy, so masking here leaves the
        // returned payload's password unchanged.
        logged.put("password", "***")
        Log.d("Eco REquest", logged.toString())
        return payload
    }

    override fun toString(): String {
        return "EcoRequestRegisterDevice(oui=$oui, sn=$serialNumber, agentEndpointId=$agentEndpointId, ishnc=$ishnc, password=$password, physicalAccessHash=$physicalAccessHash, deviceModel=$deviceModel, macAddress=$macAddress, isAlexaGWSupport=${alexaGwSupport})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EcoRequestRegisterDevice) return false

        // Values are compared with ==, so two nulls match, and null differs from the empty-string
        // default.
        if (oui != other.oui) return false
        if (serialNumber != other.serialNumber) return false
        if (agentEndpointId != other.agentEndpointId) return false
        if (ishnc != other.ishnc) return false
        if (password != other.password) return false
        if (physicalAccessHash != other.physicalAccessHash) return false
        if (deviceModel != other.deviceModel) return false
        if (macAddress != other.macAddress) return false
        if (alexaGwSupport != other.alexaGwSupport) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0, through the elvis here and Kotlin's Any?.hashCode extension
        // below, so objects that are equal with nulls also hash alike.
        var result = oui?.hashCode() ?: 0
        result = 31 * result + serialNumber.hashCode()
        result = 31 * result + agentEndpointId.hashCode()
        result = 31 * result + ishnc.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + physicalAccessHash.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + alexaGwSupport.hashCode()
        return result
    }
}

/*
 * Names one device by index, name and MAC address, each a nullable string filled by Gson.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable allows Java serialization, for example in a Bundle; no serialVersionUID is
 * declared, so altering the properties changes the computed id.
 */
class DeviceRuleModel : Serializable {

    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("DEVICENAME")
    var deviceName: String? = null

    @SerializedName("MACADDRESS")
    var macAddress: String? = null

    override fun toString(): String {
        return "\n DeviceRuleModel Response" +
                "\n idx='" + idx + '\''.toString() +
                ", deviceName='" + deviceName + '\''.toString() +
                "\n macAddress='" + macAddress + '\''
    }
}

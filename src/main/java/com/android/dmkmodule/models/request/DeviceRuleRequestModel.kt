/*
 * One entry of a profile's DEVICE list, giving its index, name, MAC address and operation type.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

class DeviceRuleRequestModel {

    @SerializedName("IDX")
    var idx: String? = null

    @SerializedName("DEVICENAME")
    var deviceName: String? = null

    @SerializedName("MACADDRESS")
    var macAddress: String? = null

    @SerializedName("OPERTYPE")
    var opertype: String? = null

    /**
     * Meant for logging, this text leaves out opertype, so two entries that differ only in
     * operation type print the same.
     */
    override fun toString(): String {
        return "\n DeviceRuleModel Response\n idx='$idx', deviceName='$deviceName'\n macAddress='$macAddress'"
    }
}

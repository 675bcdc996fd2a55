/*
 * Gson model of one static IP entry; the upper-case keys fill raw strings, and toString leaves out
 * idx.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class StaticIpModel {
    @SerializedName("IDX")
    var idx: String? = null
    @SerializedName("MACADDRESS")
    var macAddress: String? = null
    @SerializedName("IPV4ADDRESS")
    var ipv4Address: String? = null
    @SerializedName("ALIAS")
    var alias: String? = null
    @SerializedName("ENABLE")
    var enable: String? = null
    /**
     * Has no SerializedName, so Gson would match the key swipeToRefresh; when the key is absent it
     * stays false.
     */
    var swipeToRefresh: Boolean = false
    override fun toString(): String {
        return "\n StaticIpModel Response" +
                "\n enable='$enable'" +
                ", alias='$alias'" +
                "\n macAddress='$macAddress'" +
                ", ipv4Address='$ipv4Address'"
    }

}

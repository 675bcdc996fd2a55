/*
 * Holds the PRI_24 SSID, its passphrase, a security mode and a network type, each a nullable
 * string that Gson maps to the upper-case key above it.
 */
package com.android.dmkmodule.models.TouchStoneModels

import com.google.gson.annotations.SerializedName

class TouchStoneWIFIOptimizationObject {
    @SerializedName("PRI_24_SSID")
    var pri24SSID:String?=null
    @SerializedName("PRI_24_PASSPHRASE")
    var pri24SSIDPassPhrase:String?=null
    @SerializedName("SECURITY_MODE")
    var securityMode:String?=null
    @SerializedName("NETWORK_TYPE")
    var networkType:String?=null

    /**
     * Every field, including the passphrase, appears in the returned text.
     */
    override fun toString(): String {
        return "TouchStoneWIFIOptimizationObject(pri24SSID=$pri24SSID, pri24SSIDPassPhrase=$pri24SSIDPassPhrase, securityMode=$securityMode, networkType=$networkType)"
    }
}

/*
 * Gson-mapped block of device identifiers: MAC addresses, serial and model numbers, two BSSIDs and
 * an update URL. All are nullable strings that stay null when the JSON omits their key. DeviceInfo
 * reaches this object through its OB_DEVICEINFO key.
 */
package com.android.dmkmodule.models.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceInfoModel {
    @Expose
    @SerializedName("MAX_WAN_MAC")
    var mMaxWanMac: String? = null

    @Expose
    @SerializedName("MAX_WiFi_MAC_BH")
    var mMaxWifiMacBh: String? = null

    @Expose
    @SerializedName("MAX_SERIAL_NO")
    var mMaxSerialNo: String? = null

    @Expose
    @SerializedName("MAX_MODEL_NO")
    var mMaxModelNo: String? = null

    @Expose
    @SerializedName("FH_24G_BSSID")
    var mMaxFHBsssId: String? = null

    @Expose
    @SerializedName("FH_5G_BSSID")
    var mMaxFh5gBssid: String? = null

    @Expose
    @SerializedName("UPDATE_URL")
    var  updateUrl   :String?=null

    /**
     * Prints each of the seven fields; Kotlin string templates print absent values as null.
     */
    override fun toString(): String {
        return "DeviceInfoModel(mMaxWanMac=$mMaxWanMac, mMaxWifiMacBh=$mMaxWifiMacBh, mMaxSerialNo=$mMaxSerialNo, mMaxModelNo=$mMaxModelNo, mMaxFHBsssId=$mMaxFHBsssId, mMaxFh5gBssid=$mMaxFh5gBssid, udateUrl=$updateUrl)"
    }


}

/*
 * One entry of the DEVICEQoS list in DeviceQOSAllResponse, pairing an index and a MAC address with
 * a priority level; all three stay strings as received, so numeric comparisons need explicit
 * parsing.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceQOSAllModel {

    @SerializedName("IDX")
    @Expose
    var idx: String? = null

    @SerializedName("MACADDRESS")
    @Expose
    var macAddress: String? = null

    @SerializedName("PRIORITY_LEVEL")
    @Expose
    var priorityLevel: String? = null
    override fun toString(): String {
        return "DeviceQOSAllModel " +
                "\nidx='" + idx +
                "'macAddress='" + macAddress +
                "'priorityLevel='" + priorityLevel + '\''

    }


}

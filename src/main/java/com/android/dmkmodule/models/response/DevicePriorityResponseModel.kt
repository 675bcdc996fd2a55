/*
 * Envelope pairing a STATUS string with the DevicePriority object under DEVICEPRIORITY; its
 * toString prints only the status, not the nested priority.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class DevicePriorityResponseModel {
    @SerializedName("STATUS")
    var status: String? = null
    @SerializedName("DEVICEPRIORITY")
    var devicePriority: DevicePriority? = null

    override fun toString(): String {
        return "DevicePriorityResponseModel " +
                "\nstatus='" + status + '\''.toString()
    }
}

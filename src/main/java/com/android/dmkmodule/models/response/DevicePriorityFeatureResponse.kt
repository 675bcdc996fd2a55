/*
 * Envelope for the device-priority feature query: Gson fills status from STATUS and the nested
 * DevicePriorityFeature from DEVICEPRIORITYFEATURE, leaving either null if its key is absent;
 * toString reports only the status.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DevicePriorityFeatureResponse {
    @SerializedName("STATUS")
    @Expose()
    var status: String? = null
    @SerializedName("DEVICEPRIORITYFEATURE")
    @Expose()
    var devicePriorityFeature: DevicePriorityFeature? = null

    override fun toString(): String {
        return "DevicePriorityFeatureResponse " +
                "\nstatus='" + status + '\''.toString()
    }
}

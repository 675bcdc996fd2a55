/*
 * Reports which device-priority modes are available, time-based and all-time, as two nullable
 * strings that Gson reads from the DEVICEPRIORITYFEATURE object of DevicePriorityFeatureResponse.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DevicePriorityFeature {
    @SerializedName("DEVICE_PRIORITY_TIMEBASED")
    @Expose()
    var devicePriorityTimeBased: String? = null
    @SerializedName("DEVICE_PRIORITY_ALLTIME")
    @Expose()
    var devicePriorityAllTime: String? = null

    override fun toString(): String {
        return "DevicePriorityFeature " +
                "\ndevicePriorityTimeBased='" + devicePriorityTimeBased +
                "'devicePriorityAllTime='" + devicePriorityAllTime + '\''
    }


}

/*
 * Carries the single DEVICE_QoS_ENABLED value from a QoS feature response, kept as a raw string
 * rather than a boolean.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QOSFeature {

    @SerializedName("DEVICE_QoS_ENABLED")
    @Expose
    var deviceQosEnabled: String? = null


    override fun toString(): String {
        return "QOSFeature \n" +
                "deviceQosEnabled='" + deviceQosEnabled + "\'"
    }
}

/*
 * Pairs a response status with its nested QoSFEATURE object, but toString prints only the status,
 * not the feature.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QosFeatureResponse {

    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("QoSFEATURE")
    @Expose
    var qosFeature: QOSFeature? = null


    override fun toString(): String {
        return "QosFeatureResponse \n" +
                "status='" + status + "\'"
    }
}

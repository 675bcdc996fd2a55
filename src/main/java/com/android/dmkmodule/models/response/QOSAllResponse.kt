/*
 * Gson target for a QoS response: a status string plus the QoS object mapped into QOSAllModel.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QOSAllResponse {

    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        /**
         * Gson writes the field directly, so the private setter does not stop deserialization.
         */
        private set

    @SerializedName("QoS")
    @Expose
    var qosAllModel: QOSAllModel? = null

    override fun toString(): String {
        return "QOSAllResponse \n" +
                "status='" + status + "\'" +
                "qosAllModel='" + qosAllModel + "\'"
    }
}

/*
 * Request body that pairs an operation type with QoS settings under the mixed-case "QoS" key.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.QOSAllModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QOSAllRequestModel{
    @Expose
    @SerializedName("OPERTYPE")
    var opertype: String? = null
    @Expose
    @SerializedName("QoS")
    var qosAllModel: QOSAllModel? = null
}

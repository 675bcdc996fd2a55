/*
 * Request body that pairs an operation type with device QoS settings under the mixed-case
 * DEVICEQoS key, which must match exactly, case included.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.DeviceQOSAllModel
import com.google.gson.annotations.SerializedName

class DeviceQosAllRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null
    @SerializedName("DEVICEQoS")
    var deviceQOSAllModel: DeviceQOSAllModel? = null
}

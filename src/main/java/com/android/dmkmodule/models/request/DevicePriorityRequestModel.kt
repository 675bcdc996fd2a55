/*
 * Gson form of OPERTYPE with a DEVICEPRIORITY object, reusing the response-side DevicePriority
 * type for the data sent.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.DevicePriority
import com.google.gson.annotations.SerializedName

class DevicePriorityRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("DEVICEPRIORITY")
    var devicePriority: DevicePriority? = null
}

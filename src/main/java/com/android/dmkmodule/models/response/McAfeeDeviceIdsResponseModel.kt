/*
 * Holds a reply with a STATUS string and an MA_DEVICE_IDS section that stays a JsonElement, so the
 * caller decides its shape.
 */
package com.android.dmkmodule.models.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class McAfeeDeviceIdsResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("MA_DEVICE_IDS")
    var deviceIds: JsonElement? = null
}

/*
 * Holds a reply with a STATUS string and a LASTACCESSTIME section that stays a JsonElement, so the
 * caller decides its shape.
 */
package com.android.dmkmodule.models.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class LastTimeAccessResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("LASTACCESSTIME")
    var lastAccessTime: JsonElement? = null
}

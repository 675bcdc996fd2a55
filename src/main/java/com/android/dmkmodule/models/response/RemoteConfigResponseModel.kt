/*
 * Holds a reply with a STATUS string and a REMOTE_CONFIG section that stays a JsonElement, so any
 * JSON shape is accepted.
 */
package com.android.dmkmodule.models.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class RemoteConfigResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("REMOTE_CONFIG")
    var remoteConfig: JsonElement? = null
}

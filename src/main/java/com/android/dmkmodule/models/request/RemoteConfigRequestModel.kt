/*
 * OPERTYPE with a REMOTE_CONFIG JsonElement, so any JSON tree is written as it stands.
 */
package com.android.dmkmodule.models.request

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class RemoteConfigRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("REMOTE_CONFIG")
    var remoteConfig: JsonElement? = null
}

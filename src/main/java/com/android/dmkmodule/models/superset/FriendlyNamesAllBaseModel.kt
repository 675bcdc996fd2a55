/*
 * Holds a reply with a STATUS string and a FRIENDLY_NAMES section that stays a JsonElement of any
 * JSON shape.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class FriendlyNamesAllBaseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("FRIENDLY_NAMES")
    var friendlyNames: JsonElement? = null
}

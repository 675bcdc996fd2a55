/*
 * Holds a reply with STATUS and OPERTYPE strings and an UPDATE section that stays a JsonElement of
 * any JSON shape.
 */
package com.android.dmkmodule.models.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class UpdateAllModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("UPDATE")
    var update: JsonElement? = null
}

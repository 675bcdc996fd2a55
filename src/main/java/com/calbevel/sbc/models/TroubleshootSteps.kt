package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The troubleshooting block of an error entry: a title, a styled description, or a key that
 * names a built-in troubleshooting text. Absent keys leave the fields null.
 */
class TroubleshootSteps {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("key")
    @Expose
    var key: String? = null
}

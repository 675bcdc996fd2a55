/*
 * Holds a reply with a STATUS string and a PARENT_KEYWORD_FILTER list. Each entry carries IDX,
 * DATA and DATE_TIME, and all three are read as strings. Every field is @Expose, so a Gson
 * restricted to exposed fields still fills the whole tree.
 */
package com.android.dmkmodule.models.response.gatewayonboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentKeywordFilterAllModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("PARENT_KEYWORD_FILTER")
    @Expose
    var parentKeyWordFilter: List<ParentKeyWordFilter>? = null

    class ParentKeyWordFilter {
        @SerializedName("IDX")
        @Expose
        var idx: String? = null

        @SerializedName("DATA")
        @Expose
        var data: String? = null

        @SerializedName("DATE_TIME")
        @Expose
        var dateTime: String? = null
    }
}

/*
 * Maps the parental URL filter reply: a STATUS string and a PARENT_URL_FILTER array whose entries
 * each hold IDX, DATA and DATE_TIME strings, null when absent.
 */
package com.android.dmkmodule.models.response.gatewayonboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentURLFilterAllModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("PARENT_URL_FILTER")
    @Expose
    var parentURLFilter: List<ParentURLFilter>? = null

    class ParentURLFilter {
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

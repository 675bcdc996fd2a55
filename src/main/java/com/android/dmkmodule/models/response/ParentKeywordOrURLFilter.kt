/*
 * Gson target for one URL or keyword filter entry, holding an index, data and a date-time as
 * strings. ParentalBlockURLorKeywordBaseModel reads lists of it.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class ParentKeywordOrURLFilter {
    @SerializedName("IDX")
    var iDX: String? = null
    @SerializedName("DATA")
    var data: String? = null
    @SerializedName("DATE_TIME")
    var dateTime: String? = null

    override fun toString(): String {
        return "ParentKeywordOrURLFilter(iDX=$iDX, data=$data, dateTime=$dateTime)"
    }

}

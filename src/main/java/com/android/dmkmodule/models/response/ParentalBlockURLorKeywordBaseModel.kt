/*
 * Shared Gson target for URL-filter and keyword-filter replies, each a list of
 * ParentKeywordOrURLFilter next to a STATUS.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentalBlockURLorKeywordBaseModel {
    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    /**
     * Gson reads either key into this field, and the last one seen wins if both appear. When
     * written back, the field goes out as PARENT_URL_FILTER.
     */
    @SerializedName(value = "PARENT_URL_FILTER", alternate = arrayOf("PARENT_KEYWORD_FILTER"))
    @Expose
    var parentURLFilter: List<ParentKeywordOrURLFilter?>? = null

    override fun toString(): String {
        return "ParentURLFilterAll(status=$status, parentURLFilter=$parentURLFilter)"
    }
}

/*
 * Request body for adding or deleting parental keyword filters, which sends a full
 * ParentKeywordOrURLFilter object under PARENT_KEYWORD_FILTER.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.ParentKeywordOrURLFilter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentalKeywordFilterAddDeleteRequestModel {

    @SerializedName("OPERTYPE")
    @Expose
    var opertype: String? = null
    @SerializedName("PARENT_KEYWORD_FILTER")
    @Expose
    var parentalKeywordFilter: ParentKeywordOrURLFilter? = null

    /**
     * The printed label reads ParentalKeywordFilterAddRequestModel rather than the class name, so
     * logs show that text for this type.
     */
    override fun toString(): String {
        return "ParentalKeywordFilterAddRequestModel(opertype=$opertype, parentalKeywordFilter=$parentalKeywordFilter)"
    }
}

/*
 * Request body that sends a URL filter under PARENT_URL_FILTER plus an operation type. It uses the
 * same ParentKeywordOrURLFilter type as the keyword filter request, and only the JSON key differs.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.ParentKeywordOrURLFilter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentURLFilterAllRequestModel {

    @SerializedName("OPERTYPE")
    @Expose
    var operType: String? = null

    @SerializedName("PARENT_URL_FILTER")
    @Expose
    var parentURLFilter: ParentKeywordOrURLFilter? = null

    override fun toString(): String {
        return "ParentURLFilterAllRequestModel(operType=$operType, parentURLFilter=$parentURLFilter)"
    }
}

/*
 * Gson form of OPERTYPE with a PC_URLS_BLOCKED object of the response-side
 * ParentKeywordOrURLFilter type.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.ParentKeywordOrURLFilter
import com.google.gson.annotations.SerializedName

class ParentalURLBlockAddorDeleteRequestModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("PC_URLS_BLOCKED")
    var urlBlocked: ParentKeywordOrURLFilter? = null
}

/*
 * Holds a reply with a STATUS string and the PC_URLS_BLOCKED list, each entry parsed as a
 * ParentKeywordOrURLFilter; a missing list stays null.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class ParentalURLBlockResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("PC_URLS_BLOCKED")
    var urlsBlocked: List<ParentKeywordOrURLFilter>? = null
}

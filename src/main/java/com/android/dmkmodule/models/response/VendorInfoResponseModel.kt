/*
 * Holds a reply with a STATUS string and a VENDOR_INFO section that stays a JsonElement of any
 * JSON shape.
 */
package com.android.dmkmodule.models.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class VendorInfoResponseModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("VENDOR_INFO")
    var vendorInfo: JsonElement? = null
}

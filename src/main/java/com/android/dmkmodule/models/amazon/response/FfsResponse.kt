/*
 * Gson response for the Amazon FFS call; callers outside the class can read status but not set it,
 * so it is filled in by Gson's reflective deserialization.
 */
package com.android.dmkmodule.models.amazon.response

import com.android.dmkmodule.models.amazon.request.WifiAmazonFfs
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FfsResponse {

    @SerializedName("STATUS")
    @Expose
    var status: String? = null
        private set

    @SerializedName("WIFI_AMAZON_FFS")
    @Expose
    private var wIFIAMAZONFFS: WifiAmazonFfs? = null

}

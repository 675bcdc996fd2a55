/*
 * Gson request body that pairs an operation type with the nested Amazon FFS Wi-Fi settings object.
 */
package com.android.dmkmodule.models.amazon.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AmazonFFS {

    @SerializedName("OPERTYPE")
    @Expose
    var opertype: String? = null

    @SerializedName("WIFI_AMAZON_FFS")
    @Expose
    var wifiamazonffs: WifiAmazonFfs? = null

}

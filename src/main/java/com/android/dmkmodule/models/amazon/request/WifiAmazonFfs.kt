/*
 * Nested Gson object that holds the ENABLE flag as a string, sent under the WIFI_AMAZON_FFS key.
 */
package com.android.dmkmodule.models.amazon.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WifiAmazonFfs {

    @SerializedName("ENABLE")
    @Expose
    var enable: String? = null

}

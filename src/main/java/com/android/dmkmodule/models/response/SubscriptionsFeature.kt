/*
 * Holds one subscription flag per JSON key as a nullable String, so a key missing from the reply
 * stays null. SubscriptionsFeatureResponse nests it under SUBSCRIPTIONSFEATURE. toString prints
 * all four values run together, separated only by their quotes.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubscriptionsFeature{


    @SerializedName("TRENDMICRO")
    @Expose
    open var trendMicro: String? = null

    @SerializedName("McAFEE")
    @Expose
    open var mcAfee: String? = null

    @SerializedName("AMAZON_FFS")
    @Expose
    open var amazonFfs: String? = null

    @SerializedName("COGNITIVE")
    @Expose
    open var congnitive: String? = null

    override fun toString(): String {
        return "QOSFeature \ntrendMicro='$trendMicro'mcAfee='$mcAfee'amazonFfs='$amazonFfs'congnitive='$congnitive'"
    }
}

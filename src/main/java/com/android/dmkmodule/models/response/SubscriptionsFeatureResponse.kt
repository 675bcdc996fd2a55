/*
 * Gson envelope pairing the STATUS text with the nested SubscriptionsFeature flags; either stays
 * null when its key is absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.SerializedName

class SubscriptionsFeatureResponse {

    @SerializedName("SUBSCRIPTIONSFEATURE")
    var subscriptionsFeature: SubscriptionsFeature? =null

    @SerializedName("STATUS")
    var status: String? = null

    override fun toString(): String {
        return "ParentalControlFeatureResponse \nstatus='$status'"
    }
}

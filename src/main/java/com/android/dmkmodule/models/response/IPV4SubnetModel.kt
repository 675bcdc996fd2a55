/*
 * Carries the PRIMARY_NET and GUEST_NET strings of an IPv4 subnet reply; each is null when its key
 * is absent.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IPV4SubnetModel {
    @Expose
    @SerializedName("PRIMARY_NET")
    var primary_net: String? = null

    @Expose
    @SerializedName("GUEST_NET")
    var quest_net: String? = null
}

/*
 * Carries the PREFIX_LENGTH, PRIMARY_NET and GUEST_NET strings of an IPv6 subnet reply. The prefix
 * length is kept as a string, not a number.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IPV6SubnetModel {
    @Expose
    @SerializedName("PREFIX_LENGTH")
    var prefix_length_net: String? = null

    @Expose
    @SerializedName("PRIMARY_NET")
    var primary_net: String? = null

    @Expose
    @SerializedName("GUEST_NET")
    var quest_net: String? = null
}

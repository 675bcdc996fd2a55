/*
 * Reply holding STATUS, OPERTYPE and a DNSPROXY JsonElement left unparsed, so any JSON shape under
 * that key is accepted.
 */
package com.android.dmkmodule.models.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class DNSProxyModel {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("DNSPROXY")
    var dnsProxy: JsonElement? = null
}

/*
 * Request body that sends network DNS settings under NETWORKDNS along with an operation type.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.NetworkDNSModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetworkDNSRequest {
    @Expose
    @SerializedName("NETWORKDNS")
    lateinit var networkdns: NetworkDNSModel

    @Expose
    @SerializedName("OPERTYPE")
    lateinit var opertype: String
}

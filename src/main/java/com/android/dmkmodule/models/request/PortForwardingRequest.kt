/*
 * Port-forwarding request body. Both properties are lateinit, so each must be assigned before it
 * is read in Kotlin.
 */
package com.android.dmkmodule.models.request

import com.android.dmkmodule.models.response.PortForward
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PortForwardingRequest {
    @Expose
    @SerializedName("OPERTYPE")
    lateinit var opertype: String
    @Expose
    @SerializedName("PORTFORWARDING")
    lateinit var portforwarding: PortForward
}

/*
 * Wraps any request body T under REQUEST, alongside per-call values: timer, token, screenMapFrom
 * and connectedSSID.
 */
package com.android.dmkmodule.models.request.woba

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RouterRequest<T> {

    @SerializedName("REQUEST")
    @Expose
    var request: T? = null

    var timer: Long = 0

    var token: String? = null

    var screenMapFrom: String = ""

    var connectedSSID: String = ""
}

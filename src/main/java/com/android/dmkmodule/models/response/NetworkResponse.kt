/*
 * Gson target for a reply that holds only a STATUS and an ERROR string.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class NetworkResponse {

    @SerializedName("STATUS")
    @Expose
    var status: String? = null

    @SerializedName("ERROR")
    @Expose
    var networkmaperror: String? = null


    var json: String? = null
}

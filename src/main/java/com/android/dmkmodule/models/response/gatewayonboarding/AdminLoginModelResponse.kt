/*
 * Holds a reply with a STATUS string and an ADMIN_LOGIN section parsed into an
 * RDKLoginConfigObject, which is null when the key is absent.
 */
package com.android.dmkmodule.models.response.gatewayonboarding

import com.android.dmkmodule.models.RDKModels.RDKLoginConfigObject
import com.google.gson.annotations.SerializedName

class AdminLoginModelResponse {
    @SerializedName("STATUS")
    var status: String? = null

    @SerializedName("ADMIN_LOGIN")
    var adminLogin: RDKLoginConfigObject? = null
}

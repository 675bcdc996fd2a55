/*
 * Gson form of OPERTYPE plus an ADMIN_LOGIN object holding user name, email and password.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class RDKAdminLoginModel {
    @SerializedName("OPERTYPE")
    var opertype: String? = null

    @SerializedName("ADMIN_LOGIN")
    var loginObject: RDKLoginConfigObject? = null
}

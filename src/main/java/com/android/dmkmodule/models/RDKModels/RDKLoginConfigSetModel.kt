/*
 * Same JSON as RDKAdminLoginModel, OPERTYPE with ADMIN_LOGIN, under other Kotlin property names.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class RDKLoginConfigSetModel {
    @SerializedName("OPERTYPE")
    var operType: String? = null

    @SerializedName("ADMIN_LOGIN")
    var loginConfigObject: RDKLoginConfigObject? = null
}

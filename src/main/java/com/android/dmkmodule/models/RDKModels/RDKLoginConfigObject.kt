/*
 * The ADMIN_LOGIN object: USERNAME, EMAIL and PASSWORD strings, each omitted by default Gson while
 * null.
 */
package com.android.dmkmodule.models.RDKModels

import com.google.gson.annotations.SerializedName

class RDKLoginConfigObject {
    @SerializedName("USERNAME")
    var userName: String? = null

    @SerializedName("EMAIL")
    var email: String? = null

    @SerializedName("PASSWORD")
    var password: String? = null
}

/*
 * Gson request body pairing an OPERTYPE string with optional CAPTCHA_INFO, both null by default.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

data class REQUEST(
    @SerializedName("OPERTYPE")
    var operType: String? = null,
    @SerializedName("CAPTCHA_INFO")
    var captchaInfo:CAPTCHAINFO?=null
)

/*
 * Carries one captcha value under the CAPTCHA key, with value-based equals and copy from the data
 * class.
 */
package com.android.dmkmodule.models.request

import com.google.gson.annotations.SerializedName

data class CAPTCHAINFO(
        @SerializedName("CAPTCHA")
        val cAPTCHA: String? = null
)

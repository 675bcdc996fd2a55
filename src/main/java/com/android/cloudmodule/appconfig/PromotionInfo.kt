/*
 * Gson model for a promotion: a numeric template id plus product and logo image objects, each null
 * when absent from the JSON.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PromotionInfo(
    @SerializedName("template_id")
    @Expose
    val templateId: Int? = null,

    @SerializedName("prod_image")
    @Expose
    val prodImage: ImageObj? = null,

    @SerializedName("logo_image")
    @Expose
    val logoImage: ImageObj? = null
)

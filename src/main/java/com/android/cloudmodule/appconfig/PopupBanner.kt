/*
 * Gson model for a popup banner template: a background color, three headers, a link, a dismiss
 * button and two images, all read from JSON.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PopupBanner(
    var isPopupDismissed: Boolean = false,

    @SerializedName("template_id")
    @Expose
    val templateId: String? = null,

    @SerializedName("type")
    @Expose
    private val type: String? = null,

    @SerializedName("bgcolor")
    @Expose
   val bgColor: String? = null,

    @SerializedName("h1")
    @Expose
   val h1: Header? = null,

    @SerializedName("h2")
    @Expose
   val h2: Header? = null,

    @SerializedName("h3")
    @Expose
   val h3: Header? = null,

    @SerializedName("l1")
    @Expose
    val link1: Link ?= null,

    @SerializedName("dismiss_button")
    @Expose
    val dismissButton: Header? = null,

    @SerializedName("prod_image")
    @Expose
    private val prodImage: ImageObj? = null,

    @SerializedName("logo_image")
    @Expose
    private val logoImage: ImageObj? = null
)

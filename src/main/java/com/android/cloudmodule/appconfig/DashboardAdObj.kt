package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class DashboardAdObj(
    var isContentDismissed: Boolean = false,
    @SerializedName("template_id") @Expose var template_id: String? = null,
    @SerializedName("id") @Expose private var id: String? = null,
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("bgcolor") @Expose var bgColor: String? = null,
    @SerializedName("h1") @Expose var h1: Header? = null,
    @SerializedName("h2") @Expose var h2: Header? = null,
    @SerializedName("l1") @Expose var l1: Link? = null,
    @SerializedName("dismiss_button") @Expose var dismiss_button: Header? = null,
    @SerializedName("prod_image") @Expose private var prodImage: ImageObj? = null,
    @SerializedName("logo_image") @Expose private var logoImage: ImageObj? = null,
    @SerializedName("popup_template") @Expose var popup_template: PopupBanner? = null
)

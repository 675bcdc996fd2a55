/*
 * Gson model for one dashboard ad read from the config JSON, where nested Header, Link, ImageObj
 * and PopupBanner objects carry its text, colors and images.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app's screens name this class DashboardAd.
 */
typealias DashboardAd = DashboardAdObj

/**
 * isContentDismissed has no SerializedName or Expose annotation, unlike the other fields, and
 * starts false; as a constructor property, equals and copy include it, so a dismissed ad is not
 * equal to an otherwise identical fresh one; id and both images are private to this class.
 */
data class DashboardAdObj(
    var isContentDismissed: Boolean = false,
    @SerializedName("template_id") @Expose var templateId: String? = null,
    @SerializedName("id") @Expose private var id: String? = null,
    @SerializedName("type") @Expose var type: String? = null,
    @SerializedName("bgcolor") @Expose var bgColor: String? = null,
    @SerializedName("h1") @Expose var header1: Header? = null,
    @SerializedName("h2") @Expose var header2: Header? = null,
    @SerializedName("l1") @Expose var link1: Link? = null,
    @SerializedName("dismiss_button") @Expose var dismissButton: Header? = null,
    @SerializedName("prod_image") @Expose private var prodImage: ImageObj? = null,
    @SerializedName("logo_image") @Expose private var logoImage: ImageObj? = null,
    @SerializedName("popup_template") @Expose var popupTemplate: PopupBanner? = null
)

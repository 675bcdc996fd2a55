/*
 * Gson model for promotional pass content read from the PPT_info, dashboard_templates and
 * app_template keys.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * dashboardTemplates allows null entries, so nulls inside that JSON array are kept.
 */
data class PromotionalPassJSONModel(
    @SerializedName("userType")
    @Expose
    private val userType: String? = null,

    @SerializedName("PPT_info")
    @Expose
    val promotionInfo: PromotionInfo? = null,

    @SerializedName("dashboard_templates")
    @Expose
    val dashboardTemplates: ArrayList<DashboardAd?>? = null,

    @SerializedName("app_template")
    @Expose
    val appTemplate: ArrayList<PopupBanner>? = null
)

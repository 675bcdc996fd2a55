package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app's screens also name this class AppConfigDetail and ScreenDetails.
 */
typealias AppConfigDetail = OnboardingScreenDetailModel
typealias ScreenDetails = OnboardingScreenDetailModel

/**
 * OnboardingScreenDetailModel
 * Model class for screen details for every onboarding screen
 */
data class OnboardingScreenDetailModel(

        @SerializedName("screenName")
        @Expose
        val screenName: String? = null,

        @SerializedName("title")
        @Expose
        val title: String? = null,

        @SerializedName("subTitle")
        @Expose
        val subTitle: String? = null,

        @SerializedName("details")
        @Expose
        val details: List<OnboardingDetailModel>? = null,

        @SerializedName("image")
        @Expose
        val image: String? = null)

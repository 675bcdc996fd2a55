package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * OnboardingJSONModel
 * Model class for Onboarding JSON
 */
data class OnboardingJSONModel(
        @SerializedName("imageURLAndroid")
        @Expose
        val imageURLAndroid: String? = null,

        @SerializedName("screenDetails")
        @Expose
        val screenDetail:      List<OnboardingScreenDetailModel>? = null)

/*
 * Holds the in-app feedback prompt thresholds read from JSON, all of them nullable integers.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app names this class InAppFeedbackConfig.
 */
typealias InAppFeedbackConfig = InAppFeedbackConfigurationModel

/**
 * InAppFeedbackManager.startCoolingPeriod reads coolingPeriod in seconds and multiplies it by
 * 1000, so 30 gives a 30000 ms countdown; a null model or field skips the cooling countdown.
 */
data class InAppFeedbackConfigurationModel(
    @SerializedName("appActiveDuration")
    @Expose
    val appActiveDuration: Int? = null,

    @SerializedName("daysElapsed")
    @Expose
    val daysElapsed: Int? = null,

    @SerializedName("appLaunchCount")
    @Expose
    val appLaunchCount: Int? = null,

    @SerializedName("displayCount")
    @Expose
    val displayCount: Int? = null,

    @SerializedName("coolingPeriod")
    @Expose
    val coolingPeriod: Int? = null

)

/*
 * Holds the promotional pass settings nested under PPT_config in the global configuration.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to the JSON key in its annotation, not to its own name, so renaming a
 * property keeps the mapping.
 */
data class PromotionalPassConfigurationModel(
    @SerializedName("enable")
    @Expose
    val enabled: Boolean? = false,

    @SerializedName("marketingContent")
    @Expose
    val continous_monitor: Boolean? = false,

    @SerializedName("white_list_events")
    @Expose
    val whiteListEvents: TimeScheduleModel? = null,

    @SerializedName("onBoardingActiveDuration")
    @Expose
    val onboardingActiveTime: Int? = null
)

/*
 * Maps the top-level configuration JSON onto four nullable sections, each read by Gson under its
 * serialized key, so a key missing from the JSON leaves its section null.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app names this class GlobalConfig.
 */
typealias GlobalConfig = GlobalConfigJSONModel

/**
 * PPT_config fills promotionalPassConfiguration, while eula_config keeps its JSON key as the
 * property name.
 */
data class GlobalConfigJSONModel(
    @SerializedName("service_configuration")
    @Expose
    val serviceConfiguration: ServiceConfigurationModel? = null,

    @SerializedName("inapp_feedback_configuration")
    @Expose
    val inappFeedbackConfiguration: InAppFeedbackConfigurationModel? = null,

    @SerializedName("PPT_config")
    @Expose
    val promotionalPassConfiguration: PromotionalPassConfigurationModel? = null,

    @SerializedName("eula_config")
    @Expose
    val eula_config: EulaConfig? = null
)

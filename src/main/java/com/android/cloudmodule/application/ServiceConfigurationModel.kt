/*
 * Wraps the network health section found under service_configuration in the global configuration.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ServiceConfigurationModel(
    @SerializedName("network_health")
    @Expose
    val networkHealth: NetworkHealthConfigModel? = null
)

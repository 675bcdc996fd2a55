/*
 * Holds the white-list event thresholds and flags nested in the promotional pass configuration.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The features flag is filled from the parentalControl key.
 */
data class TimeScheduleModel(
    @SerializedName("lastAccessInDays")
    @Expose
    val lastAccessInDays: Int? = null,

    @SerializedName("appActivePeriodInDays")
    @Expose
    val appActivePeriodInDays: Int? = null,

    @SerializedName("parentalControl")
    @Expose
    val features: Boolean? = false,

    @SerializedName("multiDevice")
    @Expose
    val multiDevice: Boolean? = false
)

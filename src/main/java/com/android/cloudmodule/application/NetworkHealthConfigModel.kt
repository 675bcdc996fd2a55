/*
 * Holds the network health settings; refreshInterval stays null and enable false when their keys
 * are absent.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NetworkHealthConfigModel(

    @SerializedName("refresh_interval")
    @Expose
    val refreshInterval: Int? = null,

    @SerializedName("enable")
    @Expose
    val enable: Boolean? = false
)

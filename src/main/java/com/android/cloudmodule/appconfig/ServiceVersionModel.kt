/*
 * Gson model for a named service version; both strings are null when their keys are absent.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ServiceVersionModel(
    @SerializedName("version")
    @Expose
    val version: String? = null,

    @SerializedName("name")
    @Expose
    val name: String? = null
)

/*
 * Holds the EULA settings; showIUnderstand is nullable and starts as false.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EulaConfig(
    @SerializedName("showIUnderstand")
    @Expose
    val showIUnderstand: Boolean? = false
)

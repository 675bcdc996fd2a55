/*
 * Carries one feedback submission, with every field serialized under its own name.
 */
package com.android.cloudmodule.application

import com.google.gson.annotations.SerializedName

/**
 * All ten properties are private and nullable with no defaults, so each must be passed at
 * construction; Gson reads and writes them through the fields, and by default it omits the ones
 * that are null.
 */
data class InAppFeedbackModels(

    @SerializedName("invokedDate")
    private val invokedDate: String?,
    @SerializedName("userEmail")
    private val userEmail: String?,
    @SerializedName("appVersion")
    private val appVersion: String?,
    @SerializedName("fwVersion")
    private val fwVersion: String?,
    @SerializedName("appOS")
    private val appOS: String?,
    @SerializedName("deviceModel")
    private val deviceModel: String?,
    @SerializedName("featureName")
    private val featureName: String?,
    @SerializedName("rating")
    private val rating: String?,
    @SerializedName("comment")
    private val comment: String?,
    @SerializedName("appSource")
    private val appSource: String?
)

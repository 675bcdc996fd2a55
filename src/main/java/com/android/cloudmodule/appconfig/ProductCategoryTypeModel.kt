/*
 * Gson model for one product type; every field is a nullable String defaulting to null, so
 * consumers must null-check each field.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The product category adapter names this class ProductType.
 */
typealias ProductType = ProductCategoryTypeModel

/**
 * As a data class, equality and hashing compare all seven fields, so two entries with the same id
 * but different names are not equal.
 */
data class ProductCategoryTypeModel(

    @SerializedName("model")
    @Expose
    val model: String? = null,

    @SerializedName("image")
    @Expose
    val image: String? = null,

    @SerializedName("id")
    @Expose
    val id: String? = null,

    @SerializedName("wifiInfo")
    @Expose
    val wifiInfo: String? = null,

    @SerializedName("name")
    @Expose
    val name: String? = null,

    @SerializedName("onboardingType")
    @Expose
    val onboardingType: String? = null,

    @SerializedName("deviceType")
    @Expose
    val deviceType: String? = null
)

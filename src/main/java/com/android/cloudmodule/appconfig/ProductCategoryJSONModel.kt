/*
 * Gson model for the product category payload: an Android image URL and the category list, both
 * null when missing.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductCategoryJSONModel(
    @SerializedName("imageURLAndroid")
    @Expose
    val imageURLAndroid: String? = null,

    @SerializedName("productCategories")
    @Expose
    val productCategories: List<ProductCategoryDetailModel>? = null
)

package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The product category adapter names this class ProductCategory.
 */
typealias ProductCategory = ProductCategoryDetailModel

/**
 * ProductCategoryDetailModel
 * Model class for a product category and its product types
 */
data class ProductCategoryDetailModel(

        @SerializedName("image")
        @Expose
        private val image: String? = null,

        @SerializedName("category")
        @Expose
        val category: String? = null,

        @SerializedName("description")
        @Expose
        val description: String? = null,

        @SerializedName("categoryId")
        @Expose
        val categoryId: String? = null,

        @SerializedName("productTypes")
        @Expose
        val productTypes: List<ProductCategoryTypeModel>? = null)

/*
 * Gson model that holds Android and iOS image URLs, where module code can read only the Android
 * URL and the iOS URL stays private.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ImageObj(
	@SerializedName("imageURLAndroid") @Expose internal val imageURLAndroid: String? = null,
	@SerializedName("imageURLiOS") @Expose private val imageURLiOS: String? = null
)

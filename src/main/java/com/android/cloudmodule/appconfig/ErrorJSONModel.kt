/*
 * Root Gson model for the error JSON, holding an Android image URL and a list of screen details
 * grouped by mode, both nullable.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ErrorJSONModel(
	@SerializedName("imageURLAndroid") @Expose internal val imageURLAndroid: String? = null,
	@SerializedName("screenDetails") @Expose val screenDetails: List<ErrorScreenDetailsModel>? = null
)

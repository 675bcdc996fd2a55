/*
 * Gson model that groups a list of ErrorDetailModel entries under one "mode" string inside
 * ErrorJSONModel's screenDetails list.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ErrorScreenDetailsModel(
	@SerializedName("mode") @Expose val mode: String? = null,
	@SerializedName("details") @Expose val details: List<ErrorDetailModel>? = null
)

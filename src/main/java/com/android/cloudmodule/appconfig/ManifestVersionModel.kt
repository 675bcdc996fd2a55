/*
 * One entry in the manifest's version lists, pairing a version string with a model string, either
 * of which may be null.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ManifestVersionModel(
	@SerializedName("version") @Expose internal val version: String? = null,
	@SerializedName("model") @Expose internal val model: String? = null
)

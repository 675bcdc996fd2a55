/*
 * Wraps the EULA version string read from the manifest's "eula" object, which is null when
 * missing.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class EulaVersionModel(
	@SerializedName("version") @Expose internal val version: String? = null
)

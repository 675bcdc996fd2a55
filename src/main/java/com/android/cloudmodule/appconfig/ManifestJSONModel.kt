package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName values, not the property names, must match the document.
 */
internal data class ManifestJSONModel(
	@SerializedName("eula") @Expose internal val eula: EulaVersionModel? = null,
    @SerializedName("mainOnboarding") @Expose internal val mainOnboarding: List<ManifestVersionModel>? = null,
    @SerializedName("postOnboarding") @Expose internal val postOnboarding: List<ManifestVersionModel>? = null,
    @SerializedName("troubleShooting") @Expose internal val troubleShooting: List<ManifestVersionModel>? = null,
    @SerializedName("satOnboarding") @Expose internal val satOnboarding: List<ManifestVersionModel>? = null,
    @SerializedName("satelliteTroubleShooting") @Expose private val satelliteTroubleShootingVersions: List<ManifestVersionModel>? = null,
    @SerializedName("serviceData") @Expose internal val serviceData: List<ServiceVersionModel>? = null
)

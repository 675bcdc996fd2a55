package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys, so the SerializedName values, not the names, must
 * match the document.
 */
internal data class ManifestJSONModel(
	@SerializedName("eula") @Expose internal val onEulaVersions: EulaVersionModel? = null,
    @SerializedName("mainOnboarding") @Expose internal val onboardingVersions: List<ManifestVersionModel>? = null,
    @SerializedName("postOnboarding") @Expose internal val postOnboardingVersions: List<ManifestVersionModel>? = null,
    @SerializedName("troubleShooting") @Expose internal val troubleShootingVersions: List<ManifestVersionModel>? = null,
    @SerializedName("satOnboarding") @Expose internal val satelliteOnboardingVersions: List<ManifestVersionModel>? = null,
    @SerializedName("satelliteTroubleShooting") @Expose private val satelliteTroubleShootingVersions: List<ManifestVersionModel>? = null,
    @SerializedName("serviceData") @Expose internal val serviceVersions: List<ServiceVersionModel>? = null
)

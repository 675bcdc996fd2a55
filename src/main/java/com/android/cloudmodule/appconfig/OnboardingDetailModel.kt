/*
 * Gson model for one onboarding detail, made of a type string and its description text, both
 * nullable.
 */
package com.android.cloudmodule.appconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnboardingDetailModel(
	@SerializedName("type") @Expose val type: String? = null,
	@SerializedName("desc") @Expose val desc: String? = null
)

/*
 * Describes one provider read from JSON as phone, value and uri. It also has an isSelected flag
 * that defaults to false and, being a constructor property, counts in equals.
 */
package com.calbevel.sbc.models.gatewayonboarding

import com.google.gson.annotations.SerializedName

data class ServiceProvidersItem(

	@SerializedName("Phone")
	val phone: String? = null,

	@SerializedName("value")
	val value: String? = null,

	@SerializedName("uri")
	val uri: String? = null,

	var isSelected: Boolean = false

)

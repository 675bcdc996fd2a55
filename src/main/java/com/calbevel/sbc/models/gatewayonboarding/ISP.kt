/*
 * Wraps the ServiceProviders list from JSON, which is null when that key is missing.
 */
package com.calbevel.sbc.models.gatewayonboarding

import com.google.gson.annotations.SerializedName

data class ISP(

    @SerializedName("ServiceProviders")
    val serviceProviders: ArrayList<ServiceProvidersItem>? = null
)

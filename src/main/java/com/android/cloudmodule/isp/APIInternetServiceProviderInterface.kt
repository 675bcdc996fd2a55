/*
 * Retrofit service with one GET request, resolved against the Retrofit base URL and parsed into
 * ProductOperatorsResponse.
 */
package com.android.cloudmodule.isp

import com.android.cloudmodule.salesforce.ProductOperatorsResponse
import retrofit2.Call
import retrofit2.http.GET

interface APIInternetServiceProviderInterface {
    @GET("common/product-operators.json")
    fun getISPList(): Call<ProductOperatorsResponse>
}

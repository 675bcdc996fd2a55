/*
 * A Retrofit service for a registration POST whose path is chosen per call, and for a GET of the
 * operator list parsed into ProductOperatorsResponse.
 */
package com.android.cloudmodule.salesforce

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiSalesForceInterface {

    /**
     * With encoded = true, the path value is inserted as-is, so slashes in it form separate
     * segments.
     */
    @POST("{api}")
    fun salesForceRegister(@Path(value = "api", encoded = true) path: String,
                @HeaderMap headers: Map<String, String>,
                @Body requestBody: RequestBody
    ): Call<String?>?

    @GET("common/product-operators.json")
    fun getISPList(): Call<ProductOperatorsResponse?>?

}

/*
 * Declares the Retrofit endpoint that POSTs a prepared JSON body, with headers chosen by the
 * caller, to a devrecog path and returns the raw reply as a String call.
 */
package com.android.cloudmodule.fing

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiFingInterface {

    /**
     * encoded = true leaves the value unescaped, so a whole URL prefix with its colon and slashes
     * can be passed in.
     */
    @POST("{api}/devrecog")
    fun fingApiCall(
        @Path( value = "api", encoded = true)api:String,
        @HeaderMap headers: Map<String,String>,
        @Body request: RequestBody
    ): Call<String>
}

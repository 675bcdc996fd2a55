/*
 * A generic Retrofit service in which each call takes its full target URL through @Url and its
 * headers as a map, and every response body comes back as an untyped Gson JsonElement tree. Calls
 * are only built here; the caller must execute or enqueue them.
 */
package com.android.cloudmodule.network.networkclient

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * create Retrofit Methods
 * */

interface Retro {

    @GET
    fun GET(@Url url: String,
            @HeaderMap map: Map<String,String>): Call<JsonElement>


    @POST
    fun POST(@Url url: String,
             @HeaderMap map: Map<String,String>,
             @Body requestBody: RequestBody
    ): Call<JsonElement>


    @PATCH
    fun PATCH(@Url url: String,
              @HeaderMap map: Map<String, String>,
              @Body params: RequestBody
    ) : Call<JsonElement>


    @DELETE
    fun DELETE(@Url url: String, @HeaderMap map: Map<String,String>
    ): Call<JsonElement>


}

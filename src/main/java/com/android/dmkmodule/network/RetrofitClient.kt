/*
 * Holds one shared Retrofit.Builder that callers set up step by step and then build.
 * setRetroBuilder must run first, because the builder is lateinit and setBaseUrl, setClient and
 * getRetro all read it; before that, they throw UninitializedPropertyAccessException. setClient
 * can take the OkHttpClient made by handleParallelRequest, and getRetro builds last.
 */
package com.android.dmkmodule.network

import com.google.gson.GsonBuilder
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * @info This class builds retrofit object
 * */
object RetrofitClient {
    private lateinit var mRetroBuilder: Retrofit.Builder
    private var mRetrofit: Retrofit? = null

    fun setRetroBuilder() {
        mRetroBuilder = Retrofit.Builder()
    }

    fun setBaseUrl(url: String) {
        mRetroBuilder.baseUrl(url)
    }

    fun getRetro(): Retrofit {
        val gsonBuilder = GsonBuilder().setLenient()
        val gson = gsonBuilder.create()

        // Retrofit tries converter factories in the order they were added, so scalars handles
        // plain strings and primitives first and lenient Gson parses the rest.
        return mRetroBuilder
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
        okHttpClient.addInterceptor(TokenRenewInterceptor())
        return okHttpClient.build()
    }

    fun handleParallelRequest(mMaxPerHostRequest: Int): OkHttpClient {
        val okHttpClient = OkHttpClient()
        // this dispatcher limits parallel requests of the returned client
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = 3
        // OkHttp allows no more than 3 requests in flight in total, so a per-host value of 5 still
        // runs at most 3 at once; values below 1 are rejected by the Dispatcher.
        dispatcher.maxRequestsPerHost = mMaxPerHostRequest
        return okHttpClient.newBuilder().dispatcher(dispatcher).build()
    }

    fun setClient(client: OkHttpClient) {
        mRetroBuilder.client(client)
    }
}

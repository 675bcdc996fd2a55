/*
 * Builds AppConfigRetrofitService instances on a Retrofit client for a given base URL, using an
 * OkHttpClient with 60-second connect, read and write timeouts; every call creates a fresh client
 * and service.
 */
package com.android.cloudmodule.appconfig

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object AppConfigServiceProvider {
    /**
     * Reassigned on each createService call, so it holds only the last service built.
     */
    private lateinit var retroClient: AppConfigRetrofitService
    fun createService(baseUrl: String): AppConfigRetrofitService {

        val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(
                ScalarsConverterFactory.create()
            )
            .addConverterFactory(GsonConverterFactory.create())


        val okHttpClient = OkHttpClient()
            .newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()


        retrofitBuilder.client(okHttpClient)

        val retrofitServices: AppConfigRetrofitService =
            retrofitBuilder.build().create(AppConfigRetrofitService::class.java)
        retroClient = retrofitServices
        return retrofitServices
    }
}

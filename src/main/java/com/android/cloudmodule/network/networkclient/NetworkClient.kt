package com.android.cloudmodule.network.networkclient

import okhttp3.OkHttpClient

/**
 * The OkHttp client that every ApiClient call shares, and the Retro service that the last
 * initRetrofit built.
 */
object NetworkClient {
    private val okHttpClient = OkHttpClient()
    lateinit var retroClient: Retro

    fun client(): OkHttpClient = okHttpClient
}

/*
 * OkHttp interceptor, added by provideOkHttpClient, that hands the request straight to
 * chain.proceed and returns the response as it comes back.
 */
package com.android.dmkmodule.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes each request on unchanged.
 * */
class TokenRenewInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}

package com.android.devicetype

import android.content.Context
import com.android.ssl.SslSocketFactoryProvider
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * The TLS socket factory of the router's Retrofit client, with the trust manager OkHttp needs
 * beside it; both come from [SslSocketFactoryProvider].
 */
class SslSocketProvider {

    val trustManager: X509TrustManager
        get() = SslSocketFactoryProvider.provider.trustManager

    fun create(context: Context, accessType: Int, enableCanaryHeader: Boolean): SSLSocketFactory =
        SslSocketFactoryProvider.provider.createSslSocketFactory(context, accessType, enableCanaryHeader)

    companion object {
        val factory = SslSocketProvider()
    }
}

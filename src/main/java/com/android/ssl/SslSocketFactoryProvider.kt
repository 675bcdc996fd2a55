package com.android.ssl

import android.content.Context
import com.calbevel.ssl.ChainFallbackTrustManager
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS to the router's local API. The router's certificate is checked against the platform's trust
 * store, with ChainFallbackTrustManager's rebuilt-chain check when the router sends its chain out
 * of order. The certificates are not pinned per access type or certificate type: the store a run
 * trusts (javax.net.ssl.trustStore on the JVM) decides.
 */
class SslSocketFactoryProvider {

    val trustManager: X509TrustManager by lazy { ChainFallbackTrustManager(null) }

    fun createSslSocketFactory(context: Context, accessType: Int, certificateType: Boolean): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        return sslContext.socketFactory
    }

    companion object {
        @JvmField
        val provider = SslSocketFactoryProvider()
    }
}

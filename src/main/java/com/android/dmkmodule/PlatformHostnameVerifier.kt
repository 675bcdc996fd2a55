/*
 * The delegate is captured once when this singleton first loads, so later changes to
 * HttpsURLConnection's default are not seen. A null hostname or session is rejected without
 * consulting the delegate.
 */
package com.android.dmkmodule

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

// Checks host names with the platform's default verifier
internal object PlatformHostnameVerifier : HostnameVerifier {
    private val defaultVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
        if (hostname == null || sslSession == null) return false
        return defaultVerifier.verify(hostname, sslSession)
    }
}

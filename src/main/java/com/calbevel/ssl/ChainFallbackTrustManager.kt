/*
 * Checks server certificate chains with the default X509 trust manager built on the given key
 * store. When that manager rejects a chain, it rebuilds the chain in leaf-to-top order and
 * validates it with PKIX, using the key store or, when no store is given, the default manager's
 * accepted issuers as anchors, with revocation checks off. If this second attempt fails for any
 * reason, the default manager's original exception is thrown.
 */
package com.calbevel.ssl

import java.security.KeyStore
import java.security.cert.CertPathValidator
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class ChainFallbackTrustManager(private val keyStore: KeyStore? ) : X509TrustManager{

    private var trustManagerFactory: TrustManagerFactory
    private val defaultTrustManager: X509TrustManager

    init {

        trustManagerFactory = TrustManagerFactory.getInstance("X509")
        trustManagerFactory.init(keyStore)

        // Takes the first manager the factory returns and casts it to X509TrustManager, so a
        // different type there would throw during construction.
        defaultTrustManager = trustManagerFactory.trustManagers[0] as X509TrustManager

    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf< X509Certificate>()
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {

        try {
            defaultTrustManager.checkServerTrusted(chain,authType)
        }catch (e : Exception) {

            try {

                // Rebuild the cert chain in the correct order
                val temp = arrayOfNulls<X509Certificate>(chain.size)
                val lookup = chain.toList()
                var i: Int = chain.size - 1
                // Picks the top certificate: one whose issuer matches no subject in the chain, or
                // matches only its own subject.
                var c: X509Certificate? = lookup.find { cert ->
                    val nextCert = lookup.find {
                        it.subjectDN == cert.issuerDN
                    }
                    nextCert == null || nextCert == cert // is self signed
                }

                temp[i] = c
                // Walks down from the top, each step finding the certificate issued by the current
                // one and filling temp from the end; for example, input [intermediate, leaf, root]
                // gives [leaf, intermediate, root].
                while (c != null && i > 0) {
                    c = lookup.find {
                        it.issuerDN == c!!.subjectDN && c != it // is self signed
                    }
                    temp[--i] = c
                }

                // Build cert path using rebuilt chain
                val certPathValidator = CertPathValidator.getInstance("PKIX")
                val certPath = CertificateFactory.getInstance("X509").generateCertPath(temp.toList())
                val parameters = if (keyStore != null) PKIXParameters(keyStore)
                    else PKIXParameters(defaultTrustManager.acceptedIssuers.map { TrustAnchor(it, null) }.toSet())
                parameters.isRevocationEnabled = false // Allow disabling revocation checking
                certPathValidator.validate(certPath, parameters)
            }catch (ee : Exception) {
                // Throws the default manager's exception, not the fallback's, so callers see why
                // the first check failed.
                throw e
            }
        }
        return
    }

}

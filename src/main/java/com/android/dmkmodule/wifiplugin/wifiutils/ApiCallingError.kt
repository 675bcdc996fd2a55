/*
 * Fixed error kinds for API calls, each paired with a readable message held in value.
 */
package com.android.dmkmodule.wifiplugin.wifiutils

enum class ApiCallingError(val value: String) {
    ERROR_NETWORK_OBJECT("null Network Object"),
    ERROR_URL_CONNECTION("URL connection Failure"),
    ERROR_SSL_HANDSHAKE_EXCEPTION("SSLHandshakeException"),
    ERROR_GENERAL_ERRORS("General exceptions found")
}

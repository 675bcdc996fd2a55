package com.android.dmkmodule.wifiplugin.wifiutils

/**
 * How WifiRouter reaches the router's onboarding API: over TLS.
 */
enum class WobaHTTPCallType {
    WOBA_HTTPS_CALL
}

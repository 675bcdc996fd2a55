/*
 * Declares a connection-error callback carrying a message and a reconnection callback.
 */
package com.calbevel.sbc.mvp.view.networksetting

interface WiFiConnectionStateView {
    fun wifiNetworkConnectionError(error: String)
    fun isWiFiReConnected()
}

/*
 * Adds one completion callback to the base listener; WiFiReConnector calls it after a successful
 * connection.
 */
package com.android.dmkmodule.wifiplugin.wificallbacks

interface WiFiReConnectorListener : WiFiConnectorBaseListener {
    fun reconnectWiFiCompleted()
}

/*
 * Shares onScanResultFound, onSSIDMatched and the code-only error callback with
 * WiFiConnectorListener, and adds onMoreThanOneMaxSSIDFound.
 */
package com.android.dmkmodule.wifiplugin.wificallbacks

interface WiFiScanListener : WiFiConnectorBaseListener {
    fun onScanResultFound()
    fun onSSIDMatched()
    fun onMoreThanOneMaxSSIDFound()
    fun onWifiConnectionError(errorCode: Int)
}

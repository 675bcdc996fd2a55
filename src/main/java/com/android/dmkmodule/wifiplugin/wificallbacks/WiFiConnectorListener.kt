/*
 * Adds the events of one connect attempt to the base listener. onWifiConnectionError is
 * overloaded, once with only a code and once also with the WifiManager and an ActionResponseType,
 * so an implementer must supply both. The Network passed on availability may be null.
 */
package com.android.dmkmodule.wifiplugin.wificallbacks

import android.net.Network
import android.net.wifi.WifiManager
import com.android.dmkmodule.enums.woba.ActionResponseType

interface WiFiConnectorListener : WiFiConnectorBaseListener {
    fun onScanResultFound()
    fun onSSIDMatched()
    fun onWifiConnectionSuccess()
    fun onConnectionStatusProgress(progress: Int)
    fun onWifiConnectionError(errorCode: Int)
    fun onWifiConnectionError(wifiManager: WifiManager, actionResponseType: ActionResponseType, errorCode: Int)
    fun onWifiNetworkAvailable(network: Network?)
}

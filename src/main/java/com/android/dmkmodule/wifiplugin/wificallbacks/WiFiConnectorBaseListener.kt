/*
 * Base of the connect, reconnect and scan listeners; both of its callbacks take no arguments.
 */
package com.android.dmkmodule.wifiplugin.wificallbacks

interface WiFiConnectorBaseListener {
    fun onWIFILocationPermissionDenied()
    fun isSmartNetWorkSwitchIsEndable()
}

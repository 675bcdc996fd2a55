/*
 * Notifies its receiver once a Wi-Fi connection has succeeded.
 */
package com.calbevel.sbc.ui.listeners

interface WifiSuccessFullyConnectedListener {

    fun onSuccessFullyConnected()
}

/*
 * Event pairing the active network type with whether internet access is available, both read
 * through getters.
 */
package com.calbevel.internet.event

import com.calbevel.internet.state.ConnectionState
import com.calbevel.internet.state.NetworkType

class InternetStateEvent(private val networkType : NetworkType,private val internetConnectionState: ConnectionState) {
    fun getNetworkType(): NetworkType = networkType
    fun getConnectionState(): ConnectionState = internetConnectionState
}

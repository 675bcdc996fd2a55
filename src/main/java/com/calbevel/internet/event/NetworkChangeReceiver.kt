/*
 * Broadcast receiver that forwards every broadcast it receives, whatever the intent, to its
 * optional listener, and does nothing while none is set.
 */
package com.calbevel.internet.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NetworkChangeReceiver : BroadcastReceiver() {
    interface ConnectivityListener {

        fun onConnectivityChanged()
    }

    private var listener: ConnectivityListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        listener?.onConnectivityChanged()
    }
}

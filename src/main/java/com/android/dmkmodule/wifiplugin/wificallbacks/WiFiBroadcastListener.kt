/*
 * A fun interface, so a lambda can implement its single no-argument callback.
 */
package com.android.dmkmodule.wifiplugin.wificallbacks

fun interface WiFiBroadcastListener {
    fun onScanResultsAvailable()
}

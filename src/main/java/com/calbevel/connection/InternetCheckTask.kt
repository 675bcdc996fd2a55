/*
 * Runs one internet check and acts only when the result differs from the last one it saw,
 * announcing gains and losses of access and arming or stopping the watcher's retry loop.
 */
package com.calbevel.connection

import com.calbevel.internet.event.CheckInternetEvent
import com.calbevel.internet.event.InternetStateEvent
import com.calbevel.internet.state.ConnectionState
import org.greenrobot.eventbus.EventBus

class InternetCheckTask(private val internetStateConnectionStateWatcher: InternetStateWatcher) : Runnable{

    private  var connected = false

    internal var running = false

    override fun run() {
        if (internetStateConnectionStateWatcher.hasInternetAccess()) {
            if (!connected) {
                connected = true
                internetStateConnectionStateWatcher.notifyAvailable()
                // Clearing the retry flag stops a retry loop that may still be running, since
                // access is back.
                internetStateConnectionStateWatcher.retryTask.startRetrying(false)
            }
        } else {
            if (connected) {
                connected = false
                EventBus.getDefault().post(InternetStateEvent(internetStateConnectionStateWatcher.currentNetworkType(), ConnectionState.UNAVAILABLE))
                internetStateConnectionStateWatcher.retryTask.startRetrying(true)
                EventBus.getDefault().post(CheckInternetEvent())
            }
        }
        // Cleared last so the watcher may submit the next check.
        running = false
    }


}

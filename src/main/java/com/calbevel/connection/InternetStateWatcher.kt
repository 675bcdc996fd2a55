/*
 * Tracks whether the device can reach the internet and broadcasts the result on the default
 * EventBus. A timer started in init calls onConnectivityChanged every 2000 ms after a first 2000
 * ms delay, and that submits the shared InternetCheckTask to a single-thread executor unless one
 * is already pending. The task compares hasInternetAccess with its previous result. On a loss it
 * posts CheckInternetEvent, which this object receives and answers by running RetryTask, which
 * re-checks a few times before posting the final state.
 */
package com.calbevel.connection

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.calbevel.internet.event.CheckInternetEvent
import com.calbevel.internet.event.InternetStateEvent
import com.calbevel.internet.event.NetworkChangeReceiver
import com.calbevel.internet.state.ConnectionState
import com.calbevel.internet.state.NetworkType
import com.calbevel.internet.util.LogTags
import java.net.InetAddress
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InternetStateWatcher @Inject constructor(private val context: Context):
    NetworkChangeReceiver.ConnectivityListener {
    private val checkTask: InternetCheckTask
    internal val retryTask: RetryTask
    private val receiver: NetworkChangeReceiver
    private val checkExecutor = Executors.newSingleThreadExecutor()
    fun currentNetworkType(): NetworkType {
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as (ConnectivityManager)).activeNetworkInfo
        val isWifi = (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI)
        val isCellular = (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE)
        return if (isWifi)
            NetworkType.WIFI
        else if (isCellular)
            NetworkType.MOBILE
        else
            NetworkType.UNKNOWN
    }

    fun hasInternetAccess(): Boolean {
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as (ConnectivityManager)).activeNetworkInfo
        var hasAccess = false
        // Only a connected or connecting network gets a DNS lookup of a fixed host name, and any
        // exception from that lookup counts as no access.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
            try {
                val inetAddress = InetAddress.getByName("google.com")
                hasAccess = (inetAddress != null)
            } catch (e: Exception) {
                // swallow any exceptions
            }

        }
        return hasAccess
    }

    /**
     * Skips the submit while the flag is set, so timer ticks that arrive during a slow check are
     * dropped rather than queued.
     */
    override fun onConnectivityChanged() {
        if (!checkTask.running) {
            checkTask.running = true
            checkExecutor.submit(checkTask)
        }
    }

    fun notifyAvailable() {
        EventBus.getDefault().post(InternetStateEvent(currentNetworkType(), ConnectionState.AVAILABLE))
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, here the executor
     * thread running the check, so the check task's running flag stays set and new checks are
     * skipped until the retry loop ends.
     */
    @Subscribe
    fun onEventBackgroundThread(event: CheckInternetEvent) {
        retryTask.startRetrying(true)
        retryTask.run()
    }

    inner class RetryTask: Runnable {
        private var retrying = false
        private var attempts: Int = 0

        /**
         * Resets attempts so each arming gets a fresh budget, and passing false ends a running
         * loop at its next test of retrying.
         */
        fun startRetrying(retry: Boolean) {
            retrying = retry
            attempts = 0
        }

        override fun run() {
            // Example with no access: attempt 1 fails and sleeps 200 ms, attempt 2 fails and
            // sleeps 200 ms, then the third pass finds attempts at 2 and posts UNAVAILABLE.
            while (retrying) {
                if (attempts < 2) {
                    attempts++
                    if (hasInternetAccess()) {
                        notifyAvailable()
                        retrying = false
                        attempts = 0
                        return
                    } else {
                        try {
                            Thread.sleep(200)
                        } catch (e: InterruptedException) {
                            Log.d("FilePodApplication", "Retrying call for internet!", e)
                        }
                    }
                } else {
                    retrying = false
                    attempts = 0
                    EventBus.getDefault().post(InternetStateEvent(currentNetworkType(), ConnectionState.UNAVAILABLE))
                    return
                }
            }
        }
    }

    init {
        checkTask = InternetCheckTask(this)
        retryTask = RetryTask()
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.d(LogTags.buildTag(this), e.message.toString())
        }
        receiver = NetworkChangeReceiver()
        Timer().schedule(object : TimerTask() {
            override fun run() {
                onConnectivityChanged()
            }
        }, 2000, 2000)
    }

    companion object
}

/*
 * Runs a repeated iperf3 client test as a started service and reports each run's speed over
 * EventBus. onStartCommand picks the target host (puma6Host on Puma6 devices, otherwise the
 * gateway IP) and reads the mode from the "test_mode" extra. startIPerfTest then schedules
 * one-second client runs on an executor, and each run writes JSON to output.txt in the cache
 * directory. A block posted to the handler reads that file, parses it into SpeedModel and posts an
 * Iperf3SpeedEvent, and every noOfTest-th run also posts a completion event. stopIPerfService,
 * which onDestroy also calls, shuts the executor down.
 */
package com.calbevel.sbc.utils.speedtest.speedTestServices

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import com.calbevel.sbc.mvp.model.speedtest.SpeedModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.speedtest.iperf3.AndroidDefaults
import com.calbevel.sbc.utils.speedtest.iperf3.FileUtils
import com.calbevel.sbc.utils.speedtest.iperf3.Iperf3
import com.calbevel.sbc.utils.speedtest.iperf3.IperfException
import com.calbevel.sbc.utils.speedtest.speedtestinterface.Iperf3SpeedEvent
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class Iperf3SpeedTestService : Service() {
    private var scheduleTaskExecutor: ScheduledExecutorService? = null
    /**
     * This is the number of seconds between run starts. With noOfTest at 10, runs start at 0, 2, …
     * 18 s, and the tenth run triggers the completion event.
     */
    private var testInterval = 2
    private var mContext: Context? = null
    private var perf3 : Iperf3? = null
    var isIPerfRunning = false
        private set
    /**
     * A value of 8 is reported as mode 8 with the upload speed. Any other value, including the
     * default 0, is reported as mode 9 with the download speed.
     */
    private var mode: Int = 0
    private var noOfTest: Int = 10
    private var hostName = ""
    private var port:Int = 5201
    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * service. File reading and EventBus posts run on that thread.
     */
    private val handler: Handler = Handler()

    companion object {
        /** Where a Puma6 gateway's iperf3 server answers: 192.168.0.252, or a host a run sets. */
        var puma6Host = "192.168.0.252"
    }
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mContext = applicationContext
        if(ArrisUtils.isPuma6Device())
        {
            hostName = puma6Host
        }
        else {
            hostName = ArrisUtils.getGatewayIP(mContext!!)
        }

        // START_STICKY lets the system restart the service with a null intent. In that case mode
        // keeps its current value, which is 0 in a fresh instance.
        val extras = intent?.extras
        if (extras != null) {
            mode = extras.getInt("test_mode")
        }
        // Each start command restarts the test, because startIPerfTest first shuts down any
        // executor that is already running.
        startIPerfTest()

        return START_STICKY
    }

    override fun onDestroy() {
        stopIPerfService()
    }

    fun stopIPerfService() {
        if (scheduleTaskExecutor != null) {
            // The flag is cleared only when an executor exists. The failure path checks it before
            // posting a completion event.
            isIPerfRunning = false
            scheduleTaskExecutor!!.shutdownNow()
        }
    }

    /**
     * Counts both successful and failed runs, and decides when each completion event is due.
     */
    private var secCount = 0

    /**
     * Runs a one-second iperf3 client test every [testInterval] seconds and posts the results.
     */
    fun startIPerfTest() {
        isIPerfRunning = true
        scheduleTaskExecutor?.shutdownNow()
        scheduleTaskExecutor = Executors.newScheduledThreadPool(2)
        // scheduleAtFixedRate never overlaps runs of this task. A run longer than testInterval
        // delays the next run instead.
        scheduleTaskExecutor!!.scheduleAtFixedRate({
            try {
                perf3 = Iperf3()
                perf3!!.newTest()
                        .defaults(AndroidDefaults(mContext!!))
                        .testRole('c')
                        .hostname(hostName)
                        .durationInSeconds(1)
                        .reverseMode(mode)
                        .testReportInterval(1)
                        .setPortNumber(port)
                        .logfile("${mContext?.cacheDir}/output.txt")
                        .outputJson(true)
                        .runClient()
                // The count is taken before posting, so the check inside the posted block includes
                // this run. For example, the tenth run gives 10 % 10 == 0.
                secCount++
                handler.post(Runnable {
                    try {
                        // An empty file still produces an event, with a speed of 0.0, rather than
                        // no event at all.
                        val jsonString = FileUtils.readFileToString("${mContext?.cacheDir}/output.txt")
                        if (!TextUtils.isEmpty(jsonString)) {
                            ArrisUtils.parseIPerf3SpeedTestJsonResponse(jsonString)
                            val event = Iperf3SpeedEvent()
                            event.isSpeedTestComplete = false
                            if (mode == 8) {
                                event.iperfModeType = 8
                                event.bandwidthUploadDownload = SpeedModel.iPerfUploadSpeed
                                EventBus.getDefault().post(event)
                            } else {
                                event.iperfModeType = 9
                                event.bandwidthUploadDownload = SpeedModel.iPerfDownloadSpeed
                                EventBus.getDefault().post(event)
                            }
                        } else {
                            val event = Iperf3SpeedEvent()
                            event.isSpeedTestComplete = false
                            event.bandwidthUploadDownload = 0.0
                            if (mode == 8) {
                                event.iperfModeType = 8
                                EventBus.getDefault().post(event)
                            } else {
                                event.iperfModeType = 9
                                EventBus.getDefault().post(event)
                            }
                        }
                    } catch ( e:IOException) {
                        e.printStackTrace()
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                    // This check runs after the per-run event, even when reading or parsing threw.
                    // Listeners therefore get the speed first and then the -1.0 completion marker.
                    if (secCount % noOfTest == 0) {
                        val event = Iperf3SpeedEvent()
                        event.isSpeedTestComplete = true
                        event.bandwidthUploadDownload = -1.0
                        if (mode == 8) {
                            event.iperfModeType = 8
                            EventBus.getDefault().post(event)
                        } else {
                            event.iperfModeType = 9
                            EventBus.getDefault().post(event)
                        }
                    }
                })
            } catch (e: IperfException) {
                e.printStackTrace()
                // A failed run counts too, so the tenth run still posts the completion event that
                // ends the test for the listeners; a run stopIPerfService interrupts posts nothing.
                if (isIPerfRunning && ++secCount % noOfTest == 0) {
                    handler.post(Runnable {
                        val event = Iperf3SpeedEvent()
                        event.isSpeedTestComplete = true
                        event.bandwidthUploadDownload = -1.0
                        event.iperfModeType = if (mode == 8) 8 else 9
                        EventBus.getDefault().post(event)
                    })
                }
            }
        }, 0, testInterval.toLong(), TimeUnit.SECONDS)
    }
}

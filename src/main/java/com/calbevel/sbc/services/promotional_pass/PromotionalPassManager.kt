/*
 * Drives the promotional pass: it keeps a list holding the Aura provider from the factory, runs
 * initialize and parameter tracking on it, and counts down app-active time, posting a
 * PromotionalPassAlgoEvent on the default EventBus when the countdown ends. The timer object is
 * not kept; pause and cancel set flags that the timer reads on each tick, so they take effect at
 * the next tick, within 500 ms. A pause stores the remaining time and resumeTimerActiveDuration
 * starts a fresh timer from it. validateAppDaysElapsedTimer compares elapsed days with configured
 * limits and can post the same event.
 */
package com.calbevel.sbc.services.promotional_pass

import android.app.Application
import android.os.CountDownTimer
import android.util.Log
import com.android.cloudmodule.appconfig.ProductConfig
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.ui.events.PromotionalPassAlgoEvent
import com.calbevel.sbc.utils.ArrisUtils
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Singleton
class PromotionalPassManager @Inject constructor(
        promotionalFactory: PromotionalProvider.Factory,
        val application: Application,
) {

    /**
     * Created once through the factory, so construction of the manager fails if no Aura provider
     * is registered.
     */
    private var auraProvider: PromotionalProvider =
            promotionalFactory.create(AuraPromotionalProvider::class.java)

    private val promotionalProviders = mutableListOf<PromotionalProvider>()

    //Remaining time of a paused timer, used to resume it
    private var resumeFromMillis: Long=0

    //Checked on each tick to pause or cancel the running timer
    private var isPaused: Boolean = false
    private var isCancel: Boolean = false

    //To check and validate Promotional Timer is Running or not before reseting timer
    private var isTimer: Boolean = false

    init {
        promotionalProviders.add(auraProvider)
    }


    fun initialize() {
        promotionalProviders.forEach {
            it.initialize()
        }
    }

    fun promotionalAlgorithmParam(promotionalModel: String,pptPartners:ProductConfig, routerType: String) {
        if (promotionalProviders.size > 0) {
            // A new pool sized to the provider count is made per call, but only one Runnable is
            // submitted, and it calls every provider in turn on one worker thread.
            val execPromotionalProvider = Executors.newFixedThreadPool(promotionalProviders.size)
            Runnable {
                promotionalProviders.forEach { promotionalProvider ->
                    promotionalProvider.trackParamPromotional(
                            promotionalModel,
                            pptPartners,
                            routerType
                    )
                }
            }.also {
                execPromotionalProvider.execute(it)
                // shutdown accepts no further tasks but lets the submitted one run to completion.
                execPromotionalProvider.shutdown()
            }
        }
    }

    fun startTimerPromotional(appActiveTimer:Long) {
        Log.d("TIMER CAL>>"," TIMER CAL>>startTimerPromotional ---- >")
        // A zero duration starts no timer and posts nothing.
        if (appActiveTimer != 0L) {
            // isTimer is set inside onTick, so it reads true only after a tick has run.
            object : CountDownTimer(appActiveTimer, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    isTimer = true
                    Log.d(
                        "TIMER CAL>>",
                        " TIMER CAL>>startTimerPromotional ---- >" + getMinSec(
                            millisUntilFinished
                        ) + isCancel + isPaused
                    )
                    // A pause saves the time left, e.g. 90000 ms becomes resumeFromMillis 90000
                    // (shown by getMinSec as 1:30), and stops this timer before onFinish.
                    if (isPaused) {
                        isTimer = false
                        resumeFromMillis = millisUntilFinished
                        this.cancel()
                    }
                    // Cancel keeps no remaining time, so this timer cannot be resumed.
                    if (isCancel) {
                        isTimer = false
                        this.cancel()
                    }

                }

                /**
                 * Reached only when no tick saw a pause or cancel flag set.
                 */
                override fun onFinish() {
                    Log.d(
                        "TIMER CAL>>calculateProductCharc",
                        "TIMER CAL>>calculateProductCharc manager------>FINISHED"
                    )
                    isTimer = false
                    sendPromotionEvent()
                }
            }.start()
        }
    }

    /**
     * This function to pause Timer
     */
    fun pauseTimerActiveDuration() {
        Log.d("TIMER CAL>>", " TIMER CAL>>psused ---- >")
        isPaused = true
    }

    /**
     * This function to format MilliSeconds as minutes:seconds
     */
    fun getMinSec(milliSeconds: Long): String {

        // Integer division truncates: 125999 ms gives 125 s, shown as 2:5 with no zero padding.
        val seconds = milliSeconds / 1000;
        val minutes = seconds / 60;
        return "$minutes:${seconds % 60}"

    }

    /**
     * This function to check the days elapsed since the given time against the configured limits
     */
    fun validateAppDaysElapsedTimer(diff: Long, globalConfig: GlobalConfig?): Boolean {
        var isPromoExceed= false
        val current = Calendar.getInstance()
        val diffInMillis: Long = diff
        // Milliseconds since the given time; toDays truncates, so 8.9 days' worth gives diffDays
        // 8.
        val days = current.timeInMillis - diffInMillis
        val diffDays = TimeUnit.MILLISECONDS.toDays(days)

        // Throws NullPointerException if the config, its promotional pass configuration,
        // whiteListEvents or lastAccessInDays is null.
        val promotionalPas = globalConfig!!.promotionalPassConfiguration !!.whiteListEvents!!
        val daysElapsed = promotionalPas.lastAccessInDays!!
        val daysElapsedThirty = promotionalPas.appActivePeriodInDays

        // With lastAccessInDays 7 and appActivePeriodInDays 30, diffDays 7 to 29 matches here and
        // 30 or more matches below; the ranges never overlap, so at most one event is posted per
        // call, and only under continuous monitoring. A null period makes the method return false.
        if (daysElapsedThirty != null) {
            if (diffDays >= daysElapsed && diffDays < daysElapsedThirty) {
                Log.d("TIMER CAL>> PPT_Days_Count", "Promotionalpass daysElapsed------->seven")
                isPromoExceed = true
                if (ArrisUtils.isContinousMonitor(globalConfig)) {
                    sendPromotionEvent()
                }
            }

        }
        if (daysElapsedThirty != null) {
            if (diffDays >= daysElapsedThirty) {
                Log.d("TIMER CAL>> PPT_Days_Count", "Promotionalpass daysElapsed------->thirty")
                isPromoExceed = true
                if (ArrisUtils.isContinousMonitor(globalConfig)){
                    sendPromotionEvent()
                }
            }
        }

        return isPromoExceed
    }

    /**
     * This function to resume paused Timer
     */
    fun resumeTimerActiveDuration() {
        // Needs a pause that a tick already recorded; a pause not yet seen by a tick leaves
        // resumeFromMillis 0 and nothing happens.
        if (isPaused && resumeFromMillis != 0L)  {
            Log.d("TIMER CAL>>", " TIMER CAL>>Resumed ---- >")
            startTimerPromotional(resumeFromMillis)
            // Clears the flags so the new timer's ticks do not stop it straight away; isTimer
            // stays false until its first tick.
            resetStatus()
        }
    }

    fun isTimerValid(): Boolean {
        return isTimer
    }

    fun isPaused(): Boolean {
        return isPaused
    }

    /**
     * Also clears resumeFromMillis, so a later resume has nothing to restart.
     */
    fun resetStatus() {
        isPaused = false
        isCancel = false
        isTimer = false
        resumeFromMillis = 0
    }

    /**
     * The running timer stops at its next tick; isCancel stays set until resetStatus, so a timer
     * started before then is also cancelled on its first tick.
     */
    fun cancelTimerActiveDuration() {
        Log.d("TIMER CAL>>", " TIMER CAL>>cancel ---- >")
        isCancel = true
        isTimer = false
        resumeFromMillis = 0
    }

    /**
     * Posts the event at once, with no timer or day checks.
     */
    fun promotionalRuleBroadcast() {
        sendPromotionEvent()
    }

    private fun sendPromotionEvent() {
            EventBus.getDefault().post(PromotionalPassAlgoEvent())
    }

}

package com.android.cloudmodule.application

import android.app.Application
import android.os.CountDownTimer
import android.util.Log
import com.android.cloudmodule.events.ScreenEvent
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared timer state. countdown_timer is assigned only by startCountdown.
 */
@Singleton
class InAppFeedbackManager @Inject constructor(private val application: Application) {

    lateinit var countdown_timer: CountDownTimer
    var paused: Boolean = false
    var cancelled: Boolean = false
    var remainingMillis: Long = 0
    var cooling = false
    /**
     * Only sets a flag. The running timer stops at its next tick, keeping the remaining time
     * unless cooling.
     */
    fun pause() {
        Log.d("INAPPFEEBACK", "INAPPFEEBACK------>Pause timer")
        paused = true
    }

    /**
     * Clears the pause and cancel state, but cooling is left unchanged.
     */
    fun reset() {
        paused = false
        cancelled = false
        remainingMillis = 0
    }

    fun resume() {
        Log.d("INAPPFEEBACK", "INAPPFEEBACK------->RESUME timer")
        if (paused) {
            // Restarts only if a paused tick saved a remaining time.
            if (remainingMillis != 0L) {
                startCountdown(remainingMillis)
                // Clears paused so the restarted timer's ticks do not stop it again.
                reset()
            }
        }
    }

    /**
     * The running timer stops at its next tick. CountDownTimer.cancel skips onFinish, so no event
     * is posted.
     */
    fun cancel2() {
        Log.d("INAPPFEEBACK", "INAPPFEEBACK------->CANCEL timer")
        cancelled = true
        cooling = false
    }

    /**
     * The dashboard went away during the post-onboarding countdown: it is paused, so the next
     * dashboard resume restarts it with the time left.
     */
    fun handlePostOnboardDestroy() {
        pause()
    }

    /**
     * The dashboard went away: its countdown is cancelled; the launch rules start a new one.
     */
    fun handleDashboardDestroy() {
        cancel2()
    }

    fun startCountdown(millisInFuture: Long) {
        // Ticks once per 1000 ms.
        if (::countdown_timer.isInitialized) countdown_timer.cancel()
        countdown_timer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                Log.d("INAPPFEEBACK", "INAPPFEEBACK manager------>FINISHED")

                // The end of a cooling period posts nothing. It only resumes a countdown that was
                // paused earlier.
                if (cooling) {
                    cooling = false
                    if (paused) {
                        resume()
                    }

                } else
                    postScreenEvent("",true)
                cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                val millis = millisUntilFinished
                val minutes = millis / 1000 / 60
                val seconds = millis / 1000
                val time: String = "$minutes:$seconds"

                Log.d(
                    "INAPPFEEBACK",
                    "INAPPFEEBACK manager ---- >" + time + cancelled + paused + cooling
                )
                // Keep the remaining time so that resume() can continue from it
                if (paused) {
                    // A pause during cooling does not stop it. onFinish resumes afterwards.
                    if (!cooling) {
                        remainingMillis = millisUntilFinished
                        cancel()
                    }
                }
                if (cancelled) {
                    cancel()
                }
            }
        }
        countdown_timer.start()
    }

    companion object {
        /**
         * On the companion, so callers need no manager instance. Posts to the default EventBus.
         */
        fun postScreenEvent(screenName: String, userRegistered:Boolean) {
            EventBus.getDefault().post(
                ScreenEvent(
                    screenName,
                    userRegistered
                )
            )

        }

    }

    /**
     * A screen's rule brought up the feedback prompt: the launch countdown stops, so it doesn't
     * prompt again on top of it.
     */
    fun updateRules() {
        cancel2()
    }

    /** The same for a prompt a screen showed itself. */
    fun onFeedbackPromptShown() {
        updateRules()
    }

    fun startCoolingPeriod(config:InAppFeedbackConfigurationModel?) {
        // Skips the cooling period when config or coolingPeriod is null.
        val interval = config?.coolingPeriod ?: return
        cooling = true
        cancelled = false
        Log.d(
            "INAPPFEEBACK",
            "INAPPFEEBACK COOLING started----->" + cancelled + paused + cooling
        )
        // Seconds to milliseconds, so 60 becomes 60000.
        startCountdown(interval.toLong()*1000)
    }
}

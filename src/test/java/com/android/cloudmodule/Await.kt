package com.android.cloudmodule

import android.os.Looper
import com.android.cloudmodule.model.ResultListener
import org.robolectric.Shadows.shadowOf

/** Starts a call and runs the main looper, where the SDK delivers, until its listener is called. */
fun <T> await(call: (ResultListener<T>) -> Unit): T {
    val outcomes = ArrayList<T>()
    call(object : ResultListener<T> {
        override fun onCompletion(outcome: T) {
            synchronized(outcomes) { outcomes.add(outcome) }
        }
    })
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        synchronized(outcomes) { if (outcomes.isNotEmpty()) return outcomes[0] }
        Thread.sleep(10)
    }
    throw AssertionError("no answer")
}

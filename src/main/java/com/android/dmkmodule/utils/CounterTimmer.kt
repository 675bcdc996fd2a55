/*
 * Runs a one-shot countdown on an Rx interval and delivers onTick and onFinish to one shared
 * listener on the Android main thread. setInit stores the listener, calls stopCountdown, starts a
 * new sequence and then clears mIsOnStoppedCalled. That flag gates every callback and is set once
 * onFinish fires or stopCountdown acts. Subscriptions join mSubscription only when it is non-null,
 * and stopCountdown disposes and resets state only in that case.
 */
package com.android.dmkmodule.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object CounterTimmer {
    var mSubscription: CompositeDisposable? = null
    private var mListener: TimerEventListener? = null
    private var mIsOnStoppedCalled = false

    interface TimerEventListener {
        fun onTick()
        fun onFinish()
        fun onBackground()
    }

    fun setInit(millis: Long, mListener: TimerEventListener?) {
        this.mListener = mListener
        stopCountdown()
        createAndStart(millis)
        mIsOnStoppedCalled = false

    }

    /**
     * mIsOnStoppedCalled is left as it is, so after a finish or stop this run's ticks and finish
     * are dropped until setInit clears it.
     */
    fun updateTimer(millis: Long){
        createAndStart(millis)
    }

    // Ticks every [millis] ms and completes once [millis] ms have passed
    private fun createAndStart(millis: Long) {
        // With millis = 1000, the first emission and the end of the take window both fall at 1000
        // ms, so onTick may run once or not at all before onFinish.
        Observable.interval(millis, millis, TimeUnit.MILLISECONDS)
            .take(millis, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {

                    if (mSubscription != null) mSubscription?.add(d)

                }

                override fun onNext(objectNotification: Long) {
                    if (mListener != null && !mIsOnStoppedCalled) {
                        mListener?.onTick()
                    }

                }

                // Errors are swallowed: the listener gets no onFinish and the flag does not
                // change.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    if (mListener != null && !mIsOnStoppedCalled) {
                        mListener?.onFinish()
                        this@CounterTimmer.mIsOnStoppedCalled = true

                    }
                }

            })
    }

    fun stopCountdown() {
        if (mSubscription != null) {
            mSubscription?.dispose()
            this.mListener = null
            this.mIsOnStoppedCalled = true

        }
    }
}

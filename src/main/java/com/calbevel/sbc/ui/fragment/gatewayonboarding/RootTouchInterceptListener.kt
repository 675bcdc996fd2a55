/*
 * Touch listener that tells the root view's parent not to intercept touches, and returns false so
 * the event still reaches other handlers.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.MotionEvent
import android.view.View

internal object RootTouchInterceptListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.rootView.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

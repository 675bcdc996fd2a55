/*
 * Touch listener that stops the touched view's direct parent from intercepting the gesture, and
 * returns false so normal handling continues.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.MotionEvent
import android.view.View

class ShowHideTouchListener internal constructor() : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

/*
 * Each touch stops the view's parent from intercepting the gesture. Returning false leaves the
 * event unconsumed.
 */
package com.calbevel.sbc.ui.fragment.dashboard

import android.view.MotionEvent
import android.view.View

internal object ParentTouchListener :
    View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

/*
 * On every touch, blocks interception by the parent, then returns false so that other handlers
 * still get the event.
 */
package com.calbevel.sbc.ui.fragment.dashboard

import android.view.MotionEvent
import android.view.View

class ShowHideNetworkTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

package com.calbevel.sbc.ui.fragment.dashboard

import android.view.MotionEvent
import android.view.View

internal object RootViewTouchListenerAlt : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // Blocks interception by the ancestors of this view. Returning false leaves the event to other
        // handlers.
        view!!.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

package com.calbevel.sbc.ui.fragment.networktopology

import android.view.MotionEvent
import android.view.View

/** Keeps the parent from intercepting touches on the touched view. */
internal object SetupViewsTouchListener6 : View.OnTouchListener {
    public override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the touch to the view's own handling.
        return false
    }
}

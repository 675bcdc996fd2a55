package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.MotionEvent
import android.view.View

// Keeps the parent from intercepting touches on the touched view
internal object DisallowInterceptTouchListener5 : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(true)
        // Returns false so the view itself still receives and handles the touch.
        return false
    }
}

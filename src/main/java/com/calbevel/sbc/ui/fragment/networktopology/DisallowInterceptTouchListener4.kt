/*
 * Stops the parent from taking over the touch gesture, and returns false so normal handling of the
 * view continues.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.view.MotionEvent
import android.view.View

class DisallowInterceptTouchListener4 : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

/*
 * Touch handler that returns false, so every touch passes on to the view's normal handling.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.MotionEvent
import android.view.View

class DevicePriorityTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}

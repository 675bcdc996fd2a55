/*
 * A shared, stateless touch listener that lets every touch fall through to the view's normal
 * handling.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.MotionEvent
import android.view.View

internal object SatelliteAddTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Never consumes the touch event
        return false
    }
}

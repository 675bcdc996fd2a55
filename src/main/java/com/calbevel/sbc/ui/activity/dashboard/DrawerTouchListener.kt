/*
 * Implements a touch listener that always returns false, so it never consumes touch events.
 */
package com.calbevel.sbc.ui.activity.dashboard

import android.view.MotionEvent
import android.view.View

object DrawerTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }
}

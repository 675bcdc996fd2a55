/*
 * Returns false for every touch, so no event is consumed and normal handling goes on.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.MotionEvent
import android.view.View

class FriendlyNameErrorTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }
}

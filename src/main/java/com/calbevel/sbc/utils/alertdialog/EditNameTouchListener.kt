/*
 * Asks the touched view's parent not to intercept this gesture and returns false so the view still
 * processes it.
 */
package com.calbevel.sbc.utils.alertdialog

import android.view.MotionEvent
import android.view.View

class EditNameTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}

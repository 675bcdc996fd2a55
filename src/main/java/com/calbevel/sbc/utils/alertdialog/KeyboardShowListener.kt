/*
 * Opens the soft keyboard for the passcode view on the first layout pass after this listener is
 * registered, then unregisters itself.
 */
package com.calbevel.sbc.utils.alertdialog

import android.content.Context
import android.os.Build
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.chaos.view.PinView

class KeyboardShowListener(
    private val etConfirmPasscode: PinView,
    private val context: Context
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The listener is removed first because layout passes fire often, and each one would
            // otherwise request the keyboard again.
            etConfirmPasscode.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            etConfirmPasscode.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        etConfirmPasscode?.let {
            // The !! throws if the input method service comes back null.
            inputMethodManager!!.showSoftInput(
                etConfirmPasscode,
                0
            )
        }
    }
}

/*
 * Cancel click that hides the soft keyboard using portCancelTv's window token. It then calls
 * uiChange on the PortForwardingView if one was given, and finally dismisses the dialog.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatImageView

import com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding.PortForwardingView

internal class PortCancelListener(
    private val context: Context,
    private val portCancelTv: AppCompatImageView,
    private val portForwardingView: PortForwardingView?,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Done before dismiss(), while portCancelTv still sits in the dialog's window.
        inputMethodManager.hideSoftInputFromWindow(portCancelTv.windowToken, 0)
        portForwardingView?.uiChange()
        dialog.dismiss()
    }
}

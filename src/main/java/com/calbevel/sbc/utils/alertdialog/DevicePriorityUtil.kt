/*
 * Shows a non-cancelable informational dialog built from the shared error layout, with a header,
 * message and button labels supplied by the caller. The alert icon and the cancel button are
 * hidden, so OK and the close icon are the visible ways out. Each listener only dismisses the
 * dialog and reports nothing back to the caller.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R

open class DevicePriorityUtil {
    fun infoDialog(
        context: Context,
        errorMessage: String,
        headerMessage: String,
        okMessage: String,
        cancelMessage: String
    ) {
        val errorDialog = Dialog(context)
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        errorDialog.setContentView(R.layout.error_dialog)
        // Back presses and outside taps cannot close it, so one of the click listeners below must
        // stay reachable on screen.
        errorDialog.setCancelable(false)
        val errorHeaderDialog = errorDialog.findViewById<TextView>(R.id.tv_error_dialog_header)
        val errorDescription = errorDialog.findViewById<TextView>(R.id.tv_error_dialog_description)
        val okDialog = errorDialog.findViewById<TextView>(R.id.tv_dialog_ok)
        val cancelDialog = errorDialog.findViewById<TextView>(R.id.tv_dialog_cancel)
        val closeImg = errorDialog.findViewById<AppCompatImageView>(R.id.img_error_dialog_close)
        val alertImg = errorDialog.findViewById<AppCompatImageView>(R.id.iv_alert)
        errorDescription.text = errorMessage
        okDialog.text = okMessage
        cancelDialog.text = cancelMessage
        errorHeaderDialog.text = headerMessage
        alertImg.visibility = View.GONE
        cancelDialog.visibility = View.GONE
        okDialog.setOnClickListener { v: View? -> errorDialog.dismiss() }
        cancelDialog.setOnClickListener { v: View? -> errorDialog.dismiss() }
        closeImg.setOnClickListener { v: View? -> errorDialog.dismiss() }
        errorDialog.show()
    }
}

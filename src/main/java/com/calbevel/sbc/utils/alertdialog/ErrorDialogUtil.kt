/*
 * Provides two non-cancelable dialogs that only inform the user, close on a button or icon tap,
 * and return nothing to the caller. errorDialog reuses the shared error layout with a fixed
 * localized alert header, the icon shown and cancel hidden. showDisabledMessage inflates its own
 * layout under Theme_Dialog and takes no caller text.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R

open class ErrorDialogUtil {
    fun errorDialog(errorMessage: String, context: Context) {
        val errorDialog = Dialog(context)
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        errorDialog.setContentView(R.layout.error_dialog)
        errorDialog.setCancelable(false)
        val errorHeaderDialog = errorDialog.findViewById<TextView>(R.id.tv_error_dialog_header)
        val errorDescription = errorDialog.findViewById<TextView>(R.id.tv_error_dialog_description)
        val okDialog = errorDialog.findViewById<TextView>(R.id.tv_dialog_ok)
        val cancelDialog = errorDialog.findViewById<TextView>(R.id.tv_dialog_cancel)
        val closeImg = errorDialog.findViewById<AppCompatImageView>(R.id.img_error_dialog_close)
        val alertImg = errorDialog.findViewById<AppCompatImageView>(R.id.iv_alert)
        errorDescription.text = errorMessage
        // The header always uses the alert string, unlike DevicePriorityUtil.infoDialog, where the
        // caller supplies it.
        errorHeaderDialog.text = context.getString(R.string.alert)
        cancelDialog.visibility = View.GONE
        alertImg.visibility = View.VISIBLE
        okDialog.setOnClickListener { v: View? -> errorDialog.dismiss() }
        closeImg.setOnClickListener { v: View? -> errorDialog.dismiss() }
        errorDialog.show()
    }
    /**
     * Each call builds a new dialog, so repeated calls stack separate copies on screen.
     */
    fun showDisabledMessage(activity: Activity) {
        val dialog: Dialog
        dialog = Dialog(activity, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_disabled_frustration_free_setup)
        val img_dialog_close = dialog.findViewById<AppCompatImageView>(R.id.img_dialog_close)
        img_dialog_close.setOnClickListener { dialog.dismiss() }
        val dialog_ok = dialog.findViewById<Button>(R.id.dialog_ok)
        dialog_ok.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}

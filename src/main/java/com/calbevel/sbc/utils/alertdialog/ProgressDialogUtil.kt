package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * The app's one progress dialog: a spinner over the screen that the user cannot dismiss. Showing
 * it again while it is up changes nothing; dismissing closes it whichever screen showed it.
 */
object ProgressDialogUtil {

    private var progressDialog: Dialog? = null

    val isProgressVisible: Boolean
        @JvmName("progressVisible") get() = progressDialog?.isShowing == true

    fun isProgressVisible(): Boolean = isProgressVisible

    fun displayAndDismissProgressDialog(display: Boolean, context: Context?) {
        if (display) {
            if (isProgressVisible || context == null || (context is Activity && context.isFinishing)) return
            progressDialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(ProgressBar(context))
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCancelable(false)
                show()
            }
        } else {
            progressDialog?.let { if (it.isShowing) it.dismiss() }
            progressDialog = null
        }
    }
}

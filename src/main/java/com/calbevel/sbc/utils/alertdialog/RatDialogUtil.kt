/*
 * Shows an untitled, non-cancelable dialog built from the home_rat_fragment layout.
 * ArrisUtils.handleCriticalPopups runs as it opens, and tapping OK passes RESUME to
 * criticalDialogHandler before dismissing.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils

open class RatDialogUtil {

    fun errorDialog(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.home_rat_fragment)
        // Back presses and outside taps cannot close it, so OK is the only way out.
        dialog.setCancelable(false)
        val btnDialogOK = dialog.findViewById(R.id.btn_dialog_ble_ok) as Button

        ArrisUtils.handleCriticalPopups()

        btnDialogOK.setOnClickListener {
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            dialog.dismiss()
        }
        dialog.show()
    }
}

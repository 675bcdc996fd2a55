/*
 * Click handler that calls ArrisUtils.viewClose(), dismisses the given dialog, then passes
 * TimerStatus.RESUME to ArrisUtils.criticalDialogHandler.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View

import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils

internal class EditNameCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ArrisUtils.viewClose()
        dialog.dismiss()
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
    }
}

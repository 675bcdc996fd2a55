/*
 * Cancels the dialog it was built with on click, then calls the critical dialog handler with the
 * RESUME timer status.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils

class CancelClickListenerGob (
    val dialog: Dialog
): View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.cancel()
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
    }

}

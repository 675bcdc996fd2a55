/*
 * Handles a click on the reboot prompt's cancel control: it dismisses the AlertDialog, which the
 * Ref must hold, then passes TimerStatus.RESUME to ArrisUtils.criticalDialogHandler.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.app.AlertDialog
import android.view.View
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils
import kotlin.jvm.internal.Ref

internal class RebootAlertCancelListener(private val mCustomALertDialog: Ref.ObjectRef<*>):
    View.OnClickListener {
    override fun onClick(view: View?) {
        (mCustomALertDialog.element as AlertDialog).dismiss()
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
    }
}

/*
 * Closes the dialog stored in a Ref.ObjectRef when clicked, then calls
 * ArrisUtils.criticalDialogHandler with TimerStatus.RESUME.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.app.AlertDialog
import android.view.View
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisUtils
import kotlin.jvm.internal.Ref

internal class RebootAlertCloseListener(private val dialogHolder: Ref.ObjectRef<AlertDialog>) : View.OnClickListener {
    override fun onClick(view: View) {
        // The holder is read at click time, so element must be assigned by then; a null element
        // makes dismiss throw.
        dialogHolder.element.dismiss()
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
    }
}

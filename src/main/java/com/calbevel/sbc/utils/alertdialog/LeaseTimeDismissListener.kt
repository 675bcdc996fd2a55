/*
 * Click handler that only dismisses the dialog it was built with.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View

internal class LeaseTimeDismissListener(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

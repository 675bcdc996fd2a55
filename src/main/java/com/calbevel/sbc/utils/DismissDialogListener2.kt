/*
 * Click listener that dismisses its constructor-supplied dialog whenever a view is clicked.
 */
package com.calbevel.sbc.utils

import android.app.Dialog
import android.view.View

internal class DismissDialogListener2(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}

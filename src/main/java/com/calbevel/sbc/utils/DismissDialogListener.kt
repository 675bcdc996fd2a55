/*
 * Click listener that dismisses its constructor-supplied dialog on any click.
 */
package com.calbevel.sbc.utils

import android.app.Dialog
import android.view.View

internal class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}

/*
 * View click listener that dismisses the dialog given at construction, whatever view was clicked.
 */
package com.calbevel.sbc.ui.activity

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

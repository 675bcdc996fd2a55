/*
 * Shared click listener that cancels whichever dialog invoked it, ignoring the pressed button.
 */
package com.calbevel.sbc.ui.activity

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }
}

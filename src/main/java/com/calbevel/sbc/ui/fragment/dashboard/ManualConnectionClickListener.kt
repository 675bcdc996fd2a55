/*
 * Dialog listener whose ok callback does nothing when the dialog is confirmed.
 */
package com.calbevel.sbc.ui.fragment.dashboard

import com.calbevel.sbc.ui.listeners.OnDialogClickListener

class ManualConnectionClickListener : OnDialogClickListener {
    override fun ok() {

    }
}

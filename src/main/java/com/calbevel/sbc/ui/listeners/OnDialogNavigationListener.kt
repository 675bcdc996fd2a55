/*
 * Receives a dialog's OK and close button presses, one callback each.
 */
package com.calbevel.sbc.ui.listeners

interface OnDialogNavigationListener {

    fun onOkClick()

    fun onCloseClick()
}

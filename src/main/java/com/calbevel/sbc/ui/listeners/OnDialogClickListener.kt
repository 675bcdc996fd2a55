/*
 * A single callback fired when a dialog's OK button is pressed.
 */
package com.calbevel.sbc.ui.listeners

interface OnDialogClickListener {

    fun ok()
}

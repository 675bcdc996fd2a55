/*
 * Receives a dialog's choice of a wired or wireless connection, or its closing.
 */
package com.calbevel.sbc.ui.listeners

interface OnDialogNevigationConnectionListener {

    fun onWiredClick()

    fun onWireLessClicked()

    fun onCloseClick()
}

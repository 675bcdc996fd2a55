/*
 * Receives an alert's OK and cancel presses, and needTribandCall requests.
 */
package com.calbevel.sbc.ui.listeners

interface OnDialogNevigationListener {

    fun onAlertOkPressed()

    fun onAlertCanenlPreesed()

    fun needTribandCall()
}

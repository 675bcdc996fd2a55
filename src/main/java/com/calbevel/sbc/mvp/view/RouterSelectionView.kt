/*
 * Adds UI refresh, Bluetooth-connected, generic error and progress status callbacks to BaseView.
 */
package com.calbevel.sbc.mvp.view

interface RouterSelectionView : BaseView {
    fun uiChanges()
    fun bluetoothStateConnected()
    fun handleGenericError()
    fun progressStatus(show: Boolean)
}

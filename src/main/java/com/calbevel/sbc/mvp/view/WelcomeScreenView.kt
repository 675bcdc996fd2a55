/*
 * Adds a Bluetooth-connected callback and a generic error callback to BaseView.
 */
package com.calbevel.sbc.mvp.view

interface WelcomeScreenView : BaseView {
    fun bluetoothStateConnected()
    fun handleGenericError()
}

/*
 * Builds on the Bluetooth contract with callbacks for write outcomes, time-zone success and
 * navigation. Each error or completion callback receives a code and a title.
 */
package com.calbevel.sbc.mvp.view

interface CreateWifiView : BluetoothBaseView {
    fun handleNavigation()
    fun onSuccessWriteTimeZone()
    fun errorWriteValue(errorCode: String, title: String)
    fun errorWifiWrite(errorCode: String, title: String)
    fun setWriteCompleted(errorCode: String, title: String)
    fun setChangeFragment()
    fun setWriteWifiCompleted(errorCode: String, title: String)
    /**
     * Takes no arguments, so the implementation must find the password itself.
     */
    fun setNetworkPassword()
    fun writeSetToDevice()
}

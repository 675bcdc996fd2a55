/*
 * Extends BaseView with five callbacks for Bluetooth-off, service disconnect, reconnection
 * request, BLE stop failure and GATT disconnect.
 */
package com.calbevel.sbc.mvp.view

interface BluetoothBaseView : BaseView {
    fun bluetoothdisable()
    fun serviceDisconnected()
    fun reConnectionRequest()
    /**
     * Receives both an error code and an error key as Strings.
     */
    fun failToStopBLE(errorCode: String, errorKey: String)
    fun errorGATTDisconnected()
}

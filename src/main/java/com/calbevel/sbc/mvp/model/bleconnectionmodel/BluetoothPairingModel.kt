/*
 * Gives the pairing flow a thin BLE layer: each method logs its request, then makes exactly one
 * DMKBaseLayer call. The calls connect to a device address, read the MAXAPPNAME characteristic or
 * stop the Bluetooth LE service. No method returns or forwards a result.
 */
package com.calbevel.sbc.mvp.model.bleconnectionmodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.bleconnectionpresenter.BluetoothPairingPresenter
import com.calbevel.sbc.utils.LoggerUtil
import javax.inject.Inject

class BluetoothPairingModel @Inject constructor() : BaseModel<BluetoothPairingPresenter>() {
    /**
     * Making connection to BLE
     */
    fun connectToMax(deviceAddress: String) {
        LoggerUtil.loggerRequest("connectToMax", "deviceAddress $deviceAddress")
        DMKBaseLayer.makeConnection(deviceAddress)
    }

    /**
     * Read Max app name from device
     */
    fun readMaxAppName() {
        LoggerUtil.loggerRequest("readMaxAppName", BLEAttributes.MAXAPPNAME_UUID.toString() + "false")
        // Passing false asks for a plain read without a notification subscription, and the logged
        // text ends in "false" to match.
        DMKBaseLayer.readDataAndNotify(BLEAttributes.MAXAPPNAME_UUID, false)
    }

    /**
     * Disconnect from BLE
     */
    fun disConnectBLEService() {
        LoggerUtil.loggerRequest("disConnectBLEService", "disConnectBLEService")
        DMKBaseLayer.stopBluetoothLeService()
    }
}

/*
 * Reads the four upgrade-version characteristics and can then stop the BLE service. Each getter
 * logs, records a last request with the presenter, and performs one read with notifications off.
 * The version is therefore gathered across four separate calls whose replies arrive
 * asynchronously. disConnectBLEService stops the whole BLE service rather than a single
 * characteristic.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID1
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID2
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID3
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID4
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.FirmwareDownloadedPresenter
import com.calbevel.sbc.utils.LoggerUtil

import javax.inject.Inject

class FirmwareDownloadedModel @Inject constructor() : BaseModel<FirmwareDownloadedPresenter>() {


    /**
     * get upgrade firmware ONE
     */
    fun getUpgradeFirmwareOne() {
        LoggerUtil.loggerRequest("getUpgradeFirmwareOne", UpgradeVersion_UUID1.value)
        // Logging comes before lastRequest here, the reverse of the order in
        // FirmwareDownloadModel; both happen before the read.
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID1, false)
    }

    /*
    * get upgrade firmware TWO
     */
    fun getUpgradeFirmwareTwo() {
        LoggerUtil.loggerRequest("getUpgradeFirmwareTwo", UpgradeVersion_UUID2.value)
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID2, false)
    }

    /*
    * get upgrade firmware THREE
     */
    fun getUpgradeFirmwareThree() {
        LoggerUtil.loggerRequest("getUpgradeFirmwareThree", UpgradeVersion_UUID3.value)
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID3, false)
    }

    /*
    * get upgrade firmware FOUR
     */
    fun getUpgradeFirmwareFour() {
        LoggerUtil.loggerRequest("getUpgradeFirmwareFour", UpgradeVersion_UUID4.value)
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID4, false)
    }


    /*
    * disconnect BLE service
     */
    fun disConnectBLEService() {
        LoggerUtil.loggerRequest("disConnectBLEService", "disConnectBLEService")
        // Unlike the setCharacteristicNotify calls, this ends the service itself rather than a
        // single subscription.
        DMKBaseLayer.stopBluetoothLeService()
    }
}

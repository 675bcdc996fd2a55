/*
 * Drives BLE reads while firmware downloads: four getters each read one of four upgrade-version
 * characteristics once with notifications off, and a second pair starts and stops a notifying read
 * of download progress. Each getter issues a single read, so gathering the whole version takes all
 * four calls, with the replies arriving asynchronously. The progress read enables notify, and
 * setfirmwareNotifyDisable ends those updates. Neither progress method records a last request with
 * the presenter.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes.DownloadProgress_UUID
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID1
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID2
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID3
import com.android.dmkmodule.enums.BLEAttributes.UpgradeVersion_UUID4
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.FirmwareDownloadPresenter
import com.calbevel.sbc.utils.LoggerUtil

import javax.inject.Inject

class FirmwareDownloadModel @Inject constructor() : BaseModel<FirmwareDownloadPresenter>() {


    /**
     *  get Upgrade Firmware
     */
    fun getUpgradeFirmware() {
        // The presenter is told of the request before the read is issued, keyed by the first
        // version characteristic.
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        LoggerUtil.loggerRequest("getUpgradeFirmware", UpgradeVersion_UUID1.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID1, false)

    }

    /*
    *  get upgrade firmware Two
     */
    fun getUpgradeFirmwareTwo() {
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        LoggerUtil.loggerRequest("getUpgradeFirmwareTwo", UpgradeVersion_UUID2.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID2, false)

    }

    /*
    * get UPgrade Firmware three
     */
    fun getUpgradeFirmwareThree() {
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        LoggerUtil.loggerRequest("getUpgradeFirmwareThree", UpgradeVersion_UUID3.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID3, false)
    }

    /*
    * get upgrade firmware four
     */
    fun getUpgradeFirmwareFour() {
        LoggerUtil.loggerRequest("getUpgradeFirmwareFour", UpgradeVersion_UUID4.value)
        presenter.lastRequest(UpgradeVersion_UUID1.value)
        DMKBaseLayer.readDataAndNotify(UpgradeVersion_UUID4, false)
    }

    /*
    * download firmware progress UUID
     */
    fun downloadFirmwareProgress() {
        LoggerUtil.loggerRequest("downloadFirmwareProgress", DownloadProgress_UUID.value)
        // Passing true enables notify, so progress values keep arriving until
        // setfirmwareNotifyDisable is called.
        DMKBaseLayer.readDataAndNotify(DownloadProgress_UUID, true)
    }

    /**
     * function to call BLE service to disable download progress Notify
     */
    fun setfirmwareNotifyDisable() {
        LoggerUtil.loggerRequest("setfirmwareNotifyDisable", DownloadProgress_UUID.value)
        DMKBaseLayer.setCharacteristicNotify(DownloadProgress_UUID.value, false)
    }

}

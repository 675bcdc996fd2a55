/*
 * Reads the device's upgrade status over BLE and can later turn off its notifications.
 * fetchUpgradeStatus records the status UUID as the last request, then reads it and, when
 * notifiable is true, also subscribes, so dissableUpgradeStatus is the matching call to stop that
 * stream.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes.UpgradeStatus_UUID
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.CheckFirmwarePresenter
import com.calbevel.sbc.utils.LoggerUtil

import javax.inject.Inject

class CheckFirmwareModel @Inject constructor() : BaseModel<CheckFirmwarePresenter>() {


    /**
     * function to call BLE service for fetching Firmware Status
     */
    fun fetchUpgradeStatus(notifiable: Boolean) {
        LoggerUtil.loggerRequest("fetchUpgradeStatus", UpgradeStatus_UUID.value)
        presenter?.lastRequest(UpgradeStatus_UUID.value)
        DMKBaseLayer.readDataAndNotify(UpgradeStatus_UUID, notifiable)
    }

    /**
     * function to call BLE service to close upgradeStatus Notify
     */
    fun dissableUpgradeStatus() {
        LoggerUtil.loggerRequest("dissableUpgradeStatus", UpgradeStatus_UUID.value)
        // Notify is switched off by the UUID string, while the read above takes the enum entry.
        DMKBaseLayer.setCharacteristicNotify(UpgradeStatus_UUID.value, false)
    }
}

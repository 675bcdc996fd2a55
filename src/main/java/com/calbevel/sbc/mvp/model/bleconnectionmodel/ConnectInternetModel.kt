package com.calbevel.sbc.mvp.model.bleconnectionmodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.bleconnectionpresenter.ConnectInternetPresenter
import com.calbevel.sbc.utils.LoggerUtil
import javax.inject.Inject

class ConnectInternetModel @Inject constructor() : BaseModel<ConnectInternetPresenter>() {

    /**
     *
     * Reads the WAN status characteristic and enables notifications for it
     */
    fun wanStatusReadAndNotify() {
        LoggerUtil.loggerRequest("WAN_STATUS_READ_AND_NOTIFY",BLEAttributes.WanStatus_UUID.value)
        // true leaves notifications on, so later WAN status changes arrive without another read
        // until setWANNotifyDissable runs.
        DMKBaseLayer.readDataAndNotify(BLEAttributes.WanStatus_UUID, true)
    }

    /**
     *
     * Disables notifications for the WAN status characteristic
     */
    fun setWANNotifyDissable() {
        LoggerUtil.loggerRequest("SET_WAN_NOTIFY_DISSABLE",BLEAttributes.WanStatus_UUID.value)
        // Takes the UUID's value string, whereas readDataAndNotify takes the BLEAttributes entry.
        DMKBaseLayer.setCharacteristicNotify(BLEAttributes.WanStatus_UUID.value, false)
    }

    /**
     *
     * Reads the WAN status characteristic without notifications
     */
    fun wanStatusRead() {
        LoggerUtil.loggerRequest("NOTIFY_WAN_NOTIFY_DISSABLE",BLEAttributes.WanStatus_UUID.value)
        DMKBaseLayer.readDataAndNotify(BLEAttributes.WanStatus_UUID, false)
    }

    /**
     *
     *
     * Writes the factory reset command to the router password characteristic
     */
    fun doFactoryResetDevice() {
        LoggerUtil.loggerRequest("doFactoryResetDevice",BLEAttributes.RouterPassword_UUID.value)
        // presenter is used without a null check, so one must be attached; the command is recorded
        // before the write.
        presenter.lastRequest(DMKConst.BLE_FACTORY_RESET)
        // The reset command goes to the router password characteristic.
        DMKBaseLayer.writeData(BLEAttributes.RouterPassword_UUID, DMKConst.BLE_FACTORY_RESET)
    }
}

/*
 * Wraps DMKBaseLayer for the Bluetooth onboarding screen. It starts a device scan filtered by the
 * SERVICE_OBA_UUID service, stops the scan, and reports whether Bluetooth is on. The model keeps
 * no state, and no scan results come back through it.
 */
package com.calbevel.sbc.mvp.model.blescanmodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.blescanpresenter.BluetoothboardingPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import javax.inject.Inject

class BluetoothboardingModel @Inject constructor() : BaseModel<BluetoothboardingPresenter>() {

    fun startScan() {
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "startScan")
        DMKBaseLayer.startDeviceScan(BLEAttributes.SERVICE_OBA_UUID.value, 120000, 10000)
    }

    fun isBluetoothEnable(): Boolean {
        return DMKBaseLayer.isBluetoothEnable()
    }

    fun stopScan() {
        DMKBaseLayer.stopBLEScan()
    }
}

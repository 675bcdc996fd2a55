/*
 * Reads the device's current firmware version and two Wi-Fi BSSID values over BLE. The current
 * version is split over four characteristics, each read once with notifications off by its own
 * method. Only the first of these reads registers a last request with the presenter, so the other
 * three are bare reads. The two BSSID readers, for BSSID24_UUID and BSSID50_UUID, each register
 * their own UUID as the last request before reading.
 */
package com.calbevel.sbc.mvp.model.blefirmwaremodel

import android.util.Log

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.BLEAttributes.BSSID24_UUID
import com.android.dmkmodule.enums.BLEAttributes.BSSID50_UUID
import com.android.dmkmodule.enums.BLEAttributes.CurrentVersion_UUID1
import com.android.dmkmodule.enums.BLEAttributes.CurrentVersion_UUID2
import com.android.dmkmodule.enums.BLEAttributes.CurrentVersion_UUID3
import com.android.dmkmodule.enums.BLEAttributes.CurrentVersion_UUID4
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.FirmwareSuccessPresenter
import com.calbevel.sbc.utils.LoggerUtil

import javax.inject.Inject

class FirmwareSuccessModel @Inject constructor() : BaseModel<FirmwareSuccessPresenter>() {

    /**
     * function to call BLE service reading current firmware version
     */
    fun getCurrentFirmware() {
        LoggerUtil.loggerRequest("getCurrentFirmware", CurrentVersion_UUID1.value)
        // Only this version read calls lastRequest; readCurrentVersionUUID2 to 4 issue their reads
        // without it.
        presenter.lastRequest(CurrentVersion_UUID1.value)
        DMKBaseLayer.readDataAndNotify(CurrentVersion_UUID1, false)
    }

    /**
     * function to call service CurrentVersion_UUID2
     */
    fun readCurrentVersionUUID2() {
        LoggerUtil.loggerRequest("readCurrentVersionUUID2", CurrentVersion_UUID2.value)
        DMKBaseLayer.readDataAndNotify(CurrentVersion_UUID2, false)
    }

    /**
     * function to call service CurrentVersion_UUID3
     */
    fun readCurrentVersionUUID3() {
        LoggerUtil.loggerRequest("readCurrentVersionUUID3", CurrentVersion_UUID3.value)
        DMKBaseLayer.readDataAndNotify(CurrentVersion_UUID3, false)

    }

    /**
     * function to call service CurrentVersion_UUID4
     */
    fun readCurrentVersionUUID4() {
        LoggerUtil.loggerRequest("readCurrentVersionUUID4", CurrentVersion_UUID4.value)
        DMKBaseLayer.readDataAndNotify(CurrentVersion_UUID4, false)

    }

    /**
     * function to call BLE service to read Wifi BSSID
     */
    fun readwifi24PrimaryBSSID() {
        // Logs under the tag setTimeZone through android.util.Log, in addition to LoggerUtil.
        Log.d("setTimeZone", "BSSID_UUID")
        LoggerUtil.loggerRequest("BSSID_UUID", BSSID24_UUID.value)
        presenter?.lastRequest(BSSID24_UUID.value)
        DMKBaseLayer.readDataAndNotify(BSSID24_UUID, false)
    }

    /**
     * function to call BLE service to read Wifi BSSID50
     */
    fun readwifi50PrimaryBSSID() {
        // Both BSSID readers use the log label BSSID_UUID, so their log lines differ only in the
        // UUID value.
        LoggerUtil.loggerRequest("BSSID_UUID", BSSID50_UUID.value)
        presenter?.lastRequest(BSSID50_UUID.value)
        DMKBaseLayer.readDataAndNotify(BSSID50_UUID, false)
    }
}

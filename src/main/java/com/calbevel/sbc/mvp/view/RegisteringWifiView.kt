/*
 * Extends the Bluetooth contract for the Wi-Fi registration screen: connection errors, SSID and
 * BSSID capture, progress percentage, timers, time zone and the final congratulation step. It also
 * hands the caller a DBHelper and receives the multi-device response.
 */
package com.calbevel.sbc.mvp.view

import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.ormlite.DBHelper

interface RegisteringWifiView: BluetoothBaseView {
    /**
     * screenDetails is nullable while the code, path and title must be non-null.
     */
    fun handleConnectionError(screenDetails: GenericErrorCharactersticModel?, errorCode: String, relPath: String, title: String)
    fun errorHandlingUpdateUrls(relPath: String)
    fun turnOffBLEWithCommand()
    fun setWriteCompleted(errorCode: String, title: String)
    fun successWriteComplete(errorCode: String, title: String)
    /**
     * Takes a nullable title, like the two capture callbacks that follow.
     */
    fun errorReadingBSSID(title: String?)
    fun captureSSID(title: String?)
    fun captureBSSID(title: String?)
    /**
     * Receives progress as an Int percentage.
     */
    fun checkInProgressDetail(progressPercent: Int)
    fun congratulationScreen()
    fun startConnectToWiFiNetwork()
    fun retryStartConnectToWiFiNetwork()
    fun removeTimer()
    fun stopScreenCounter()
    fun setTimeZone()
    fun requestWifiManager()
    /**
     * Returns a non-null DBHelper, unlike AuthView, whose getDBHelper may return null.
     */
    fun getDbHelper(): DBHelper
    fun multiDeviceListSuccess(mDugResponse: MultiDeviceResponse)
}

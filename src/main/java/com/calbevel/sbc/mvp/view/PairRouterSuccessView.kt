/*
 * Extends the Bluetooth contract for the router pairing screen, covering firmware version reads,
 * serial number results, backhaul SSID and passphrase writes, device mode reads and writes,
 * progress animation, timers and help. Most results and failures arrive as a title and key pair of
 * Strings. The screen receives errors in several shapes: errorDetail with a nullable fault code,
 * two handleErrorCall overloads and errorResponse. Implementers must therefore handle each of
 * these entry points.
 */
package com.calbevel.sbc.mvp.view

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import org.json.JSONException

interface PairRouterSuccessView: BluetoothBaseView {
    /**
     * Receives the model and hardware version as separate Strings.
     */
    fun fetchCurrentFirmwareVersion(model: String, hwVersion: String)
    fun getExtenderFirmwareVersion()
    /**
     * All four arguments are Strings, including the band and the GATT operation type.
     */
    fun handleWifiTribandCheck(band: String, bandSupport: String, gattOperationtYpe: String, healthCheckTestItems: String)
    fun currentFirmwareVersion(versionNo: String)
    /**
     * Takes the originating DaggerFragment and a parcelable error key, so the screen can navigate
     * with the error context.
     */
    fun handlePairRouterNavigation(naviagtionFrom: DaggerFragment, errorKey: ErrorKeyParcelable)
    fun handleButtonVisible(errorTitle: String, errorKey: String)
    fun handleUpdate()
    fun resultSerialNumber(serialNumber: String, errorKey: String)
    fun successWriteBHWifiSSID(errorTitle: String, errorKey: String)
    fun successWriteWifiPASSPHRASE(errorTitle: String, errorKey: String)
    fun errorReadingDeviceCurrentVersion(errorTitle: String, errorKey: String)
    fun errorReadingDeviceMode(errorTitle: String, errorKey: String)
    /**
     * Implementations may throw JSONException, and the annotation exposes this to Java callers as
     * a checked exception they must catch.
     */
    @Throws(JSONException::class)
    fun errorWritingDeviceMode(errorTitle: String, errorKey: String)
    fun updateUI(errorAction: String)
    fun errorCurrentFirmwareVersion(errorTitle: String, errorKey: String)
    fun isWifiEnable(): Boolean
    fun bhWifiSSIDResponse(errorTitle: String, errorKey: String)
    /**
     * FaultCode is the only nullable argument, so implementations must handle a missing fault
     * code.
     */
    fun errorDetail(errorCode: String, errorTitle: String, errorMsg: String, errorAction: String, FaultCode: String?)
    fun errorResponse(errorTitle: String, errorKey: String)
    fun resultReadDeviceMode(errorTitle: String, errorKey: String)
    fun resultWriteDeviceMode(errorTitle: String, errorKey: String)
    /**
     * Overload that takes a fragment and a parcelable key, compared with the seven-argument String
     * form below.
     */
    fun handleErrorCall(navigatefrom: DaggerFragment, errorKeyParcelable: ErrorKeyParcelable)
    /**
     * Takes the band as a Long rather than a String, unlike handleWifiTribandCheck.
     */
    fun requestBHAllInfo(bandvalue: Long)
    /**
     * Takes the start and end of the animation range as Longs.
     */
    fun startProgressAnimation(min: Long, max: Long)
    fun removeHandler()
    fun removeCountDownTimmer()
    /**
     * Returns Any, so callers receive an untyped result and must cast it before use; helpScreen
     * may be null.
     */
    fun openHelpDialog(helpScreen: String?): Any
    fun uiChanges(screenDetails: OnboardingScreenDetailModel)
    /**
     * Overload that carries relPath, title, codes and button labels as Strings instead of an
     * ErrorKeyParcelable.
     */
    fun handleErrorCall(relPath: String, title: String, action: DaggerFragment, errorCode: String, FaultCode: String, positive: String, negative: String)
    fun hideHelpIcon()
}

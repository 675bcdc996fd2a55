/*
 * Extends BaseView for the authentication screen, covering navigation home, password and network
 * errors, multi-device and owned-device responses and their stored lists, offline router checks,
 * modem-specific view updates, button state and a permission dialog. The presenter reaches the
 * database through getDBHelper, which may return null. This contract declares both a one-argument
 * displayError and the inherited eight-argument one, so implementers must provide both.
 */
package com.calbevel.sbc.mvp.view.authetication

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser

import java.util.ArrayList

interface AuthView : BaseView {
    fun bluetoothStateConnected()
    fun showLCAPasswordAlert()
    fun homeScreenNavigation()
    /**
     * The error's title, description lines, description, code, troubleshooting key and steps, help
     * page and image, as the presenter reads them from the error model.
     */
    fun errorDetail(title: String, list: List<String>?, desc: String, errorCode: String, listTroubleShootDescription: String, steps: TroubleshootSteps?, helpUrl: String, image: String?)
    /**
     * Nullable result, so callers must handle a screen without a database helper.
     */
    fun getDBHelper(): DBHelper?
    fun multiDeviceListSuccess(mDugResponse: MultiDeviceResponse)
    /**
     * Takes Any, so implementations must cast the response before reading it.
     */
    fun ownedDeviceListSuccess(mDugResponse: Any)
    /**
     * Returns a non-null list, unlike the inherited getMultiDeviceList1.
     */
    fun getMultiDeviceList(): List<MultipleDeviceDBModel>
    fun getOwnedDeviceList():  List<OwnedDevicesDBModel>
    fun displayPasswordError(message: String)
    fun updateModemSB33Views()
    fun updateSB8300ModemViews()
    fun showNetWorkErrors(message: String)
    fun homeScreenDBDetails(): ArrayList<BSSIDValuesForUser>
    /**
     * Both the list and the returned reference may be null.
     */
    fun offlineDBDCheck() : ArrayList<RouterInfoDB>?
    fun handleGenericError()
    /**
     * One-argument overload of the displayError declared in BaseView.
     */
    fun displayError(message: String)
    fun uiChanges(screenDetails: OnboardingScreenDetailModel)
    /**
     * Combines a path, a resend-link flag, an operation type and a clickable flag for setting
     * button state.
     */
    fun handleButtonVisible(relPath: String, isResendLink: Boolean, operationType: String, isClickable: Boolean)
    /**
     * Receives the listener that the dialog reports back through.
     */
    fun showPermissionDialog(alertdialogListner: AlertdialogListner)
    fun updateBOBAWOBAViews()
    fun userExistException()
}

/*
 * Extends BaseView for the passcode confirmation screen, covering navigation home or to login,
 * email and text updates, an Int error key, device list responses, button state and the
 * resend-code result. Like AuthView it declares a one-argument displayError, so implementers must
 * also satisfy the inherited eight-argument version.
 */
package com.calbevel.sbc.mvp.view.authetication

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel

import java.util.ArrayList

interface ConfirmPasscodeView : BaseView{
    fun homeScreenNavigation()
    fun goToLogin()
    fun displayError(message: String)
    /**
     * Takes the title as an Int rather than a String.
     */
    fun updateUI(title: Int)
    fun upateEmailId(email: String)
    /**
     * Receives the error code as an Int, unlike the String codes used elsewhere.
     */
    fun setErrorKey(errorCode: Int)
    fun multiDeviceListSuccess(mDugResponse: MultiDeviceResponse)
    /**
     * Takes Any, so implementations must cast the response before use.
     */
    fun ownedDeviceListSuccess(mDugResponse: Any)
    fun getMultiDeviceList(): List<MultipleDeviceDBModel>
    /**
     * Returns a non-null list of owned devices.
     */
    fun getOwnedDeviceList():  List<OwnedDevicesDBModel>
    fun uiChanges(screenDetails: OnboardingScreenDetailModel)
    fun updateEdittext(userDetailsBody: String)
    fun handleButtonVisible( navigateFrom: String, isResendLink: Boolean, operationType: String, isClickable: Boolean)
    /**
     * The error's title, description lines, description, code, troubleshooting key and steps, help
     * page and image, as the presenter reads them from the error model.
     */
    fun errorDetail(title: String, list: ArrayList<String>?, desc: String, errorCode: String, listTroubleShootDescription: String, steps: TroubleshootSteps?, helpUrl: String, image: String?)
    fun handleResentCodeSuccess()
}

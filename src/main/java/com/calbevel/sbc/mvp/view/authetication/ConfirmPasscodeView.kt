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
    /**
     * Overloads BaseView's eight-argument displayError; both forms must be implemented.
     */
    fun displayError(message: String)
    fun updateUI(title: Int)
    fun upateEmailId(email: String)
    fun setErrorKey(errorCode: Int)
    fun multiDeviceListSuccess(mDugResponse: MultiDeviceResponse)
    fun ownedDeviceListSuccess(mDugResponse: Any)
    fun getMultiDeviceList(): MutableList<MultipleDeviceDBModel>
    fun getOwnedDeviceList():  MutableList<OwnedDevicesDBModel>
    fun uiChanges(screenDetails: OnboardingScreenDetailModel)
    fun updateEdittext(userDetailsBody: String)
    fun handleButtonVisible( navigateFrom: String, isResendLink: Boolean, operationType: String, isClickable: Boolean)
    /**
     * Unlike AuthView.errorDetail, errorCode is non-null and relWIFIPath must be an ArrayList.
     */
    fun errorDetail(errorCode: String, relWIFIPath: ArrayList<String>, relPath: String?, title: String?, action: String?, troubleShootSteps: TroubleshootSteps, positiveAction: String?, negativeAction: String?)
    fun handleResentCodeSuccess()
}

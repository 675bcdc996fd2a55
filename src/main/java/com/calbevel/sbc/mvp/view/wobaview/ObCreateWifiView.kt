/*
 * View contract for a Wi-Fi creation onboarding step. The caller sends screen details, API action
 * types and error text, and asks the screen to scan, handle permissions, navigate or log out.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.view.BaseView

interface ObCreateWifiView : BaseView {
    fun showTroubleShootButton()
    fun uiChanges(screenDetail: OnboardingScreenDetailModel)
    fun checkSameSSID(wobaApiType: WOBAAPITypes)
    /**
     * The only member here that returns a value: a Boolean result for the given API record.
     */
    fun handleWifiConnection(wobaApiCallRecordNode: WobaApiCallRecordNode): Boolean
    fun checkConnectionAndShowError(wobaApiCallRecordNode: WobaApiCallRecordNode)
    fun updateErrorView(title: String, message: String, reason: String)
    fun handleActionType(wobaApiType: WOBAAPITypes)
    fun checkForTheSSID()
    fun CheckForWifiConnect()
    fun handleLocationPermisiion()
    fun handleCreateNetwork()

    fun setErroCode(code: String)
    fun handleViewVisibility(makevisible: Boolean)
    fun handleCommonError(msg: String)
    fun countToHandleScan()
    /**
     * visible is a String here, not a Boolean as in handleViewVisibility.
     */
    fun handleButtonVisibility(visible : String , label : String)
    fun stop()
    fun stopScanningHandler()
    fun handleDuplicateCase()
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
    fun openHelpDialog(message: String?)
    fun hidehelpIcon()
    fun moveToSettingScreen()
    fun requestLogOut()
    fun hideProgress()
    fun logOutSuccess()
}

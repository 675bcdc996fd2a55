/*
 * View contract for a device registration onboarding step. A caller sends screen details, API
 * action types and error text, and asks the screen for time zone, hash and counter actions.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.view.BaseView

interface ObRegisteringDeviceView : BaseView {
    fun updateErrorView(title: String, message: String, reason: String)
    fun uiChanges(screenDetail: OnboardingScreenDetailModel)
    fun handleActionType(wobaApiType: WOBAAPITypes)
    fun checkConnectionAndShowError(wobaApiCallRecordNode: WobaApiCallRecordNode)
    fun CheckForWifiConnect()
    fun handleViewVisibility(recall: Boolean)

    fun showTroubleShootButton()
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
    fun handleRouteSetBHInfo()
    fun setTimeZone()
    fun writePhysicalHash()

    fun setErroCode(code: String)
    fun hidehelpIcon()
    fun removeRunningCounter()
    /**
     * type is a plain String rather than an enum.
     */
    fun errorHandlingUpdateUrls(type: String)
    fun handleCommonError(msg: String)
    fun openHelpDialog(message: String?)
    fun removeWifiDisconnection()
    /**
     * The only member here that returns a value: a Boolean for the SSID string passed in.
     */
    fun isConnectTossid(value: String) : Boolean

}

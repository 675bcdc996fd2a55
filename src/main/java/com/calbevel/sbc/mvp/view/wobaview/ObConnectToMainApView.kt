/*
 * View contract for an onboarding screen. A caller sends it screen details, API action types,
 * error text and navigation requests, and reads back one Boolean query, isConnectedToValidSSID.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.view.BaseView

interface ObConnectToMainApView : BaseView {
    /**
     * Takes a fourth code argument in addition to title, message and reason.
     */
    fun updateErrorView(title: String, message: String, reason: String, code : String)
    fun uiChanges(screenDetail: OnboardingScreenDetailModel)
    fun handleActionType(wobaApiType: WOBAAPITypes)
    fun checkConnectionAndShowError(wobaApiCallRecordNode: WobaApiCallRecordNode)
    fun navigateToSettings()
    fun setErroCode(code: String)
    fun showTroubleButton()
    fun setViewDisplay()
    fun hidehelpIcon()
    fun cancelScreenCounter()
    /**
     * Asked again on every call; the implementer may evaluate it each time instead of storing it.
     */
    fun isConnectedToValidSSID(): Boolean
    /**
     * title is nullable while step is not, so a troubleshooting screen can be requested without a
     * title.
     */
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
    fun openHelpDialog(message: String?)
}

/*
 * View contract for an onboarding step that receives screen details, error text and a NetworkCall,
 * plus help and troubleshooting requests.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.woba.networkenum.NetworkCall

interface ObExtenderStartView : BaseView {
    fun updateErrorView(title: String, message: String, reason: String)
    fun uiChanges(screenDetail: OnboardingScreenDetailModel)
    /**
     * Receives a NetworkCall value from the caller instead of the WOBAAPITypes that most sibling
     * views take through handleActionType.
     */
    fun setNetworkCall(routeTrace: NetworkCall)
    fun handleViewVisibility()
    fun showTroubleShootButton()
    fun setErroCode(code: String)
    fun hidehelpIcon()
    fun handlePopup()
    fun openHelpDialog(message: String?)
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
}

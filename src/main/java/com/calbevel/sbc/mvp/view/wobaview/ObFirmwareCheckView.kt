/*
 * View contract for a firmware check onboarding step. A caller sends screen details, API action
 * types, progress and error text, and reads two Boolean queries back.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.view.BaseView

interface ObFirmwareCheckView : BaseView {
    fun updateErrorView(title: String, message: String, reason: String)
    fun uiChanges(screenDetail: OnboardingScreenDetailModel)
    fun handleActionType(wobaApiType: WOBAAPITypes)
    fun checkConnectionAndShowError(wobaApiCallRecordNode: WobaApiCallRecordNode)
    fun CheckForWifiConnect()
    fun stopScreenTimer()
    /**
     * One of two Boolean queries here, along with getNetworkSwtich; the caller reads the answer
     * from the screen.
     */
    fun checkForLocationPermission(): Boolean
    /**
     * A single flag selects between stopping and restarting the API calls.
     */
    fun stopOrRestartApiCalls(isRestart: Boolean)
    fun handleProgress(progress: Int)
    fun upgradedFirmwareVersion(modelName: String)
    fun setErroCode(errorCode: String)
    fun handleCommonError(msg: String)
    fun getNetworkSwtich() : Boolean
    fun handleViewVisibility(makevisible: Boolean)

    fun showTroubleShootButton()
    fun hidehelpIcon()
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
    fun openHelpDialog(message: String?)
}

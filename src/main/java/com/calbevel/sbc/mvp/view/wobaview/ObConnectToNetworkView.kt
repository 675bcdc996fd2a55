/*
 * View contract for the largest onboarding screen here. A caller drives it with error, timer, scan
 * and connection callbacks and reads connection state back through String, Boolean and list
 * queries. Several callbacks take a WobaApiCallRecordNode, which hands the caller's API record to
 * the screen.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.woba.HandlerHolder
import java.util.ArrayList

/**
 * Several members are queries (getConnectedSSID, getConnectedBSSID, isConnectedToReqSSID,
 * isLocEnableAlready, getListOfBssids). The implementer may compute any of them again on each call.
 */
interface ObConnectToNetworkView : BaseView {
    /**
     * Returns a non-null String, so implementers must supply a value even when there is nothing
     * better to report.
     */
    fun getConnectedSSID(): String
    fun updateErrorView(title: String, message: String, reason: String)
    fun uiChanges(screenDetail: OnboardingScreenDetailModel)
    fun handleActionType(wobaApiType: WOBAAPITypes)
    fun checkConnectionAndShowError(wobaApiCallRecordNode: WobaApiCallRecordNode)
    fun removeUiCallback(handlerHolder: HandlerHolder)
    fun handleWANStatusDown()
    fun handleRouteSetBHInfo()
    fun wanErrorWaitCounter()
    fun showTroubleShootButton()
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
    fun isConnectedToReqSSID(): Boolean
    fun isLocEnableAlready(): Boolean
    fun internetConnectionSuccess()
    fun fetchNetworkClient(wobaApiCallRecordNode: WobaApiCallRecordNode)
    fun stopConnectionTimeOut()
    fun handleTimerCounter()
    fun setRecovertType(type: String)
    fun CheckForWifiConnect()
    fun stopWanCounter()
    /**
     * Both the DaggerFragment and the ErrorKeyParcelable are non-null, so implementers need no
     * null checks on them.
     */
    fun handleErrorCase(fragment: DaggerFragment, errorKeyParcelable: ErrorKeyParcelable)
    fun scanSuccess()
    fun reConnectToMain(scannedSsid: String, ssidValidationStr: String)
    fun waitToShowManualConnect()
    fun internetConnectionFailure()
    /**
     * Takes the same WobaApiCallRecordNode type as checkConnectionAndShowError and
     * fetchNetworkClient.
     */
    fun checkSameSSID(wobaApiCallRecordNode: WobaApiCallRecordNode)
    fun doScanning(sSID: String, scannedSsid: String)
    fun handleViewVisibility(makevisible: Boolean)
    fun nevigateToSetting()
    fun hidehelpIcon()
    fun setErroCode(errorCode: String)
    fun handleCommonError(msg: String)

    /**
     * Returns java.util.ArrayList rather than List, so callers receive a mutable list type.
     */
    fun getListOfBssids(): ArrayList<BSSIDValuesForUser>
    fun openHelpDialog(message: String?)
    /**
     * Like getConnectedSSID, returns a non-null String.
     */
    fun getConnectedBSSID(): String
    fun hideProgress()
}

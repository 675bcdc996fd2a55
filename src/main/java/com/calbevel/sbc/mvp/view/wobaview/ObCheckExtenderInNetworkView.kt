/*
 * View contract for an onboarding screen that a caller drives with timer, error display, help and
 * troubleshooting callbacks. Besides these commands, it exposes two queries the caller reads back:
 * isLcaCheck and getDBHelper.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.ormlite.DBHelper

interface ObCheckExtenderInNetworkView : BaseView {
    fun CheckForWifiConnect()
    fun removeHostAllTimmer()
    fun handleViewVisibility(make :Boolean, type : String)
    fun removeNetworkAllTimer()
    fun handleNetworkMapAll()
    fun handleHostAllHandler()
    fun setErroCode(errorCode: String)
    fun hidehelpIcon()
    fun updateErrorView(title: String, message : String, reason : String)
    fun showTroubleShootButton(setVisible: Boolean)
    fun handleTurnOffCall()
    fun haltTimer()
    /**
     * message is nullable, so implementers must accept a help dialog request that has no text.
     */
    fun openHelpDialog(message: String?)
    fun handleCounter(counterTimer: Long)
    fun uiChanges(screenDetail: OnboardingScreenDetailModel)
    fun displayFinalizingSetup()
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
    /**
     * Asked again on every call, so the implementer may compute it each time.
     */
    fun isLcaCheck(): Boolean
    /**
     * Returns a non-null DBHelper, so implementers must have one available whenever this is
     * called.
     */
    fun getDBHelper(): DBHelper
}

/*
 * View contract for a shared onboarding error screen that takes error text, API action types, and
 * help and troubleshooting requests.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.view.BaseView

interface ObWobaCommonErrorView : BaseView {
    fun updateErrorView(title: String, message: String, reason: String)
    fun handleActionType(wobaApiType: WOBAAPITypes)
    /**
     * Unlike the sibling views, where CheckForWifiConnect takes no arguments, this one takes a
     * pCode string.
     */
    fun CheckForWifiConnect(pCode: String)
    fun setErroCode(code: String)
    fun showTroubleShootButton()
    fun hidehelpIcon()
    fun showTroubleShootScreen(step: TroubleshootSteps, title: String?)
    fun handleViewVisibility(visible: Boolean)
    fun handleCommonError(message: String)
    fun openHelpDialog(message: String?)
}

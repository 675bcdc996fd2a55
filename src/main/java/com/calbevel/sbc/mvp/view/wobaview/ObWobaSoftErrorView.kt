/*
 * Smallest onboarding error contract: error text and code, a help dialog, an action type and one
 * Boolean query, updateFirmwareVersion.
 */
package com.calbevel.sbc.mvp.view.wobaview

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.mvp.view.BaseView

interface ObWobaSoftErrorView : BaseView {
    fun updateErrorView(title: String, message: String, handleSoftError: String)
    fun setErroCode(code: String)
    fun hidehelpIcon()
    fun handleActionType(wobaApiType: WOBAAPITypes)
    fun updateFirmwareVersion(): Boolean
    fun openHelpDialog(message: String?)
}

/*
 * Declares response, SSID display and error callbacks; errors carry a device token and caller
 * name.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.generalsetting

import com.calbevel.sbc.mvp.view.BaseView

interface GeneralSettingView : BaseView{

    fun showResponse(response: Any?, message: String)

    fun uiChanges(ssId: String, isShow: Boolean)

    fun showErrorResponse(title: String, deviceToken: String, callerName: String)

}

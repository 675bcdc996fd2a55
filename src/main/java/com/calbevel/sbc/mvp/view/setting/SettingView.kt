package com.calbevel.sbc.mvp.view.setting

import com.calbevel.sbc.mvp.view.BaseView

/**
 * showResponse takes res as Any?, so implementers must check its type before using it.
 */
interface SettingView : BaseView {
    fun showErrorResponse(response: String, apiType: String, errorCode: String)
    fun clearDetails()
    fun showResponse(res: Any?, statusCode: String)
}

package com.calbevel.sbc.mvp.view.setting

import com.calbevel.sbc.mvp.view.BaseView

/**
 * showErrorResponse allows a null error but not a null title or message. showResponse takes res as
 * Any, so implementers must check its type before using it.
 */
interface SettingView : BaseView {
    fun showErrorResponse(error: String?, title: String, message: String)
    fun clearDetails()
    fun showResponse(res: Any, statusCode: String)
}

/*
 * Declares the callbacks a LAN settings screen implements to receive successful responses or error
 * details, each tagged with a table name.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.lansetting

import com.calbevel.sbc.mvp.view.BaseView

interface LanSettingView: BaseView {
    fun showErrorResponse(table: String, path: String, message: String)
    fun showResponse(response: Any?, table: String)
}

/*
 * Declares the callbacks a time zone screen implements: table-tagged results and errors, plus a
 * position with an enabled flag when an item is clicked.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.timezone

import com.calbevel.sbc.mvp.view.BaseView

interface TimeZoneSettingView: BaseView {
    fun showResponse(response: Any?, table: String)
    fun onClickPosition(position: Int,enabled:Boolean)
    fun showErrorResponse(table: String, path: String, message: String)
}

/*
 * Declares the callbacks a notification screen implements to receive table-tagged responses and
 * errors.
 */
package com.calbevel.sbc.mvp.view.notification

import com.calbevel.sbc.mvp.view.BaseView

interface NotificationView: BaseView {
    fun showResponse(response: Any?, table: String)
    fun showErrorResponse(table: String, path: String, message: String)
}

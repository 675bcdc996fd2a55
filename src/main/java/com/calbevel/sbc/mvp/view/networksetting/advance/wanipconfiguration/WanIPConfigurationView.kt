/*
 * Declares the callbacks a WAN IP configuration screen implements: table-tagged results and
 * errors, a progress toggle, and a warning.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration

import com.android.dmkmodule.models.request.WANRequest
import com.calbevel.sbc.mvp.view.BaseView

interface WanIPConfigurationView: BaseView {
    fun showResponse(response: Any?, table: String)
    fun showErrorResponse(table: String, path: String, message: String)
    /**
     * The warning receives the WANRequest it concerns, so the implementer can act on that request.
     */
    fun warningAlert(wanRequest: WANRequest)
    fun showProgressView(show: Boolean)
}

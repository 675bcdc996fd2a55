/*
 * Declares the IPv6 counterpart of the WAN IP callbacks: table-tagged results and errors, a
 * progress toggle, and a warning.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration

import com.android.dmkmodule.models.request.WANIPV6Request
import com.calbevel.sbc.mvp.view.BaseView

interface WanIPV6ConfigurationView: BaseView {
    fun showResponse(response: Any?, table: String)
    fun showErrorResponse(table: String, path: String, message: String)
    /**
     * This takes a WANIPV6Request rather than the WANRequest used by the IPv4 view.
     */
    fun warningAlert(wanIPV6Request: WANIPV6Request)
    fun showProgressView(show: Boolean)
}

/*
 * Declares DNS configuration callbacks: an alert built from a NetworkDNSModel, a response
 * callback, a progress toggle and errors tagged with a caller name.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.dnsconfiguration

import com.android.dmkmodule.models.response.NetworkDNSModel
import com.calbevel.sbc.mvp.view.BaseView

interface DNSConfigurationView :BaseView{

    fun showAlert(response: NetworkDNSModel)

    fun showResponse(response: Any?, message: String)

    /**
     * One method serves both address fields, with isPrimary selecting which field to fill.
     */
    fun showIPV4andIPV6View(ipAddress: String, isPrimary: Boolean)

    fun showProgressView(isNotDisplay: Boolean)

    fun showErrorResponse(title: String, message: String, callerName: String)

}

/*
 * Declares the callbacks a router map screen implements on top of FingView: messages, login and
 * API results, and network map responses. It also covers refresh handling and the outcome of
 * friendly name updates.
 */
package com.calbevel.sbc.mvp.view.networktopology

import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.mvp.view.FingView

interface RouterMapView : FingView {
    fun showResponse(message: String)
    fun showLoginResponse(response: Any?)
    fun showApiResponse(response: Any)
    fun showResponse(response: NetWorkMapAllResponse)
    fun networkApiRefreshHandler()
    /**
     * On success the implementer receives the EcoDeviceListRequest that was sent; the failure
     * case, friendlyNameUpdateError, takes no arguments.
     */
    fun nameUpdated(request: EcoDeviceListRequest)
    fun friendlyNameUpdateError()
    /**
     * Both the response code and the path may be null.
     */
    fun showAPiErrorResponse(responseCode:Any?,path:String?)
}

/*
 * Extends FingView with an untyped response callback, an error callback carrying the device name
 * and MAC, and a typed overload.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority

import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.mvp.view.FingView

interface AddDeviceView : FingView {

    fun showResponse(response: Any?, message: String)

    fun showErrorResponse(title: String, deviceName: String, macAddress: String)

    /**
     * Overload for a full network map response, resolved by its parameter type.
     */
    fun showResponse(response: NetWorkMapAllResponse)
}

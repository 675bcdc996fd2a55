/*
 * Declares priority callbacks: responses, progress, errors keyed by MAC and caller name, and list
 * item clicks.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority

import com.calbevel.sbc.mvp.view.BaseView

interface DevicePriorityView :BaseView{

    fun showResponse(response: Any?, message: String)

    /**
     * Reports the clicked row's position together with its MAC address.
     */
    fun onClickPosition(position: Int, mac: String)

    fun showProgressView(isNotDisplay: Boolean)

    fun showErrorResponse(title: String, macAddress: String, callerName: String)
}

/*
 * Declares the callbacks a port forwarding screen implements: results and errors per apiType,
 * position clicks and UI refresh.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding

import com.calbevel.sbc.mvp.view.BaseView

interface PortForwardingView : BaseView {

    fun showResponse(response: Any?, apiType: String)


    fun onClickPosition(position: Int, apiType: String)

    fun uiChange()

    fun showErrorResponse(meassage: String, apiType: String, errorType: String)
}

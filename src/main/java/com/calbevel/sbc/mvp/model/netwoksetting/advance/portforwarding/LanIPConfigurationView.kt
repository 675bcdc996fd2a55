/*
 * Declares the callbacks a LAN IP configuration screen must implement: showing results or errors
 * per apiType, reacting to a clicked or swiped position, and refreshing its UI.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.portforwarding

import com.calbevel.sbc.mvp.view.BaseView

interface LanIPConfigurationView : BaseView {

    fun showResponse(response: Any?, apiType: String)


    fun onClickPosition(position: Int, apiType: String)

    fun uiChanges(apiType: String)

    fun OnSwipeChange(position: Int, apiType: String)

    fun showErrorResponse(meassage: String, apiType: String, errorType: String)
}

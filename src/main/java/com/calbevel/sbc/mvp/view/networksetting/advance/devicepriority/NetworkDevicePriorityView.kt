/*
 * Declares a nullable response callback and an error callback carrying a device token and error
 * code.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.devicepriority

import com.calbevel.sbc.mvp.view.BaseView

interface NetworkDevicePriorityView :BaseView{

    fun showResponse(response: Any?, message: String)

    fun showErrorResponse(title:String, deviceToken: String, errorCode: String)
}

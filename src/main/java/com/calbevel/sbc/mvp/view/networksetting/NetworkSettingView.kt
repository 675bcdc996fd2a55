/*
 * Declares network settings callbacks: response and error reporting, a progress toggle, DBHelper
 * access and stopping auto-connection. The view's state is pushed in through two uiChanges
 * overloads.
 */
package com.calbevel.sbc.mvp.view.networksetting

import com.calbevel.sbc.mvp.view.BaseView
import com.calbevel.sbc.ormlite.DBHelper
import java.io.Serializable

/**
 * Also Serializable, so implementations can be stored in serialized form such as a Bundle.
 */
interface NetworkSettingView :BaseView, Serializable {

    fun showResponse(response: Any?, message: String)

    fun uiChanges(ssId: String, isShow: Boolean)

    /**
     * Longer overload adding password, channel bandwidth and two channel values.
     */
    fun uiChanges(ssId: String, isShow: Boolean, password: String, channelBandWidth: String, channela: String, channeld: String)


    fun showErrorResponse(title: String, message: String, errorCode: String)

    fun showProgressView(show: Boolean)

    fun getDBHelper(): DBHelper

    fun stopAutoConnection()
}

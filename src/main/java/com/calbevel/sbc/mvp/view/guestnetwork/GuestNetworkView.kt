/*
 * Declares success, message and error callbacks; the success response is untyped and may be null.
 */
package com.calbevel.sbc.mvp.view.guestnetwork

import com.calbevel.sbc.mvp.view.BaseView

interface GuestNetworkView : BaseView {

    fun showResponse(response: Any?, message: String)

    fun uiChanges(message: String)

    fun showErrorResponse(title:String)
}

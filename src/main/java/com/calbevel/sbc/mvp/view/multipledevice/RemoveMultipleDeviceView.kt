/*
 * Declares an initial-screen callback and an error callback; both of its arguments may be null.
 */
package com.calbevel.sbc.mvp.view.multipledevice

import com.calbevel.sbc.mvp.view.BaseView

interface RemoveMultipleDeviceView : BaseView {
    fun showInitialScreen(title: String)

    fun showAPiErrorResponse(response: Any?, message: String?)
}

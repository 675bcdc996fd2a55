/*
 * Binds AutoConnectToWiFiModel to AutoConnectToWiFiView through BasePresenter, with both login
 * callbacks left empty so their results are ignored.
 */
package com.calbevel.sbc.mvp.presenter

import com.calbevel.sbc.mvp.model.AutoConnectToWiFiModel
import com.calbevel.sbc.mvp.view.AutoConnectToWiFiView

class AutoConnectToWiFiPresenter : BasePresenter<AutoConnectToWiFiModel, AutoConnectToWiFiView>() {
    override fun showLoginResponse(response: Any?, lastCall: String?) {

    }

    override fun showLoginErrorResponse(error: String?, lastCall: String) {

    }
}

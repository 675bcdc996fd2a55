/*
 * Declares a presenter that pairs DeviceModeErrorModel with a nullable DeviceModeErrorView and
 * leaves both login callbacks empty, so login results passed to it are ignored.
 */
package com.calbevel.sbc.mvp.presenter.bleerrorspresenter

import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceModeErrorModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bleerrorsview.DeviceModeErrorView

class DeviceModeErrorPresenter : BasePresenter<DeviceModeErrorModel, DeviceModeErrorView?>() {

    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(message: String?, lastCall: String) {
    }

}

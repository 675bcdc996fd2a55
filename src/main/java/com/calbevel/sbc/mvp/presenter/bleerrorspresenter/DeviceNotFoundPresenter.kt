/*
 * Declares a presenter that pairs DeviceNotFoundModel with a nullable DeviceNotFoundView and
 * leaves both login callbacks empty, so login results passed to it are ignored.
 */
package com.calbevel.sbc.mvp.presenter.bleerrorspresenter

import com.calbevel.sbc.mvp.model.bleerrorsmodel.DeviceNotFoundModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bleerrorsview.DeviceNotFoundView

class DeviceNotFoundPresenter : BasePresenter<DeviceNotFoundModel, DeviceNotFoundView?>() {

    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(message: String?, lastCall: String) {
    }

}

/*
 * Declares a presenter that pairs DuplicateDeviceModel with a nullable DuplicateDeviceView and
 * leaves both login callbacks empty, so login results passed to it are ignored.
 */
package com.calbevel.sbc.mvp.presenter.bleerrorspresenter

import com.calbevel.sbc.mvp.model.bleerrorsmodel.DuplicateDeviceModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bleerrorsview.DuplicateDeviceView

class DuplicateDevicePresenter : BasePresenter<DuplicateDeviceModel, DuplicateDeviceView?>() {

    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(message: String?, lastCall: String) {
    }

}

/*
 * Declares a presenter that pairs BTDisconnectErrorModel with a nullable BTDisconnectErrorView and
 * leaves both login callbacks empty, so login results passed to it are ignored.
 */
package com.calbevel.sbc.mvp.presenter.bleerrorspresenter

import com.calbevel.sbc.mvp.model.bleerrorsmodel.BTDisconnectErrorModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bleerrorsview.BTDisconnectErrorView

class BTDisconnectErrorPresenter : BasePresenter<BTDisconnectErrorModel, BTDisconnectErrorView?>() {

    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(message: String?, lastCall: String) {
    }

}

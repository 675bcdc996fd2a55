/*
 * Declares a presenter that pairs RegisterFailModel with a nullable RegisterFailView and leaves
 * both login callbacks empty, so login results passed to it are ignored.
 */
package com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter

import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisterFailModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.bledeviceregisterview.RegisterFailView

class RegisterFailPresenter : BasePresenter<RegisterFailModel, RegisterFailView?>() {

    override fun showLoginResponse(response: Any?, message: String?) {
    }

    override fun showLoginErrorResponse(message: String?, lastCall: String) {
    }

}

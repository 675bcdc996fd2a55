/*
 * Presenter pairing GettingStartedModel with GettingStartedView through BasePresenter; both login
 * callbacks are empty, so any login result that reaches it changes nothing.
 */
package com.calbevel.sbc.mvp.presenter.blescanpresenter

import com.calbevel.sbc.mvp.model.authetication.GettingStartedModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.authetication.GettingStartedView

class GettingStartedPresenter: BasePresenter<GettingStartedModel,GettingStartedView>(){
    override fun showLoginResponse(response: Any?, lastCall: String?) {
    }

    override fun showLoginErrorResponse(errorData: String?, lastCall: String) {
    }
}

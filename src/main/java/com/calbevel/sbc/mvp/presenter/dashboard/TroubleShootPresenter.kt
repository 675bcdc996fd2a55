/*
 * Presenter pairing TroubleShootModel with TroubleShootView through BasePresenter; it adds no
 * logic, and both login callbacks ignore their arguments.
 */
package com.calbevel.sbc.mvp.presenter.dashboard

import com.calbevel.sbc.mvp.model.authetication.TroubleShootModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.dashborad.TroubleShootView

class TroubleShootPresenter :  BasePresenter<TroubleShootModel,TroubleShootView>() {
    override fun showLoginResponse(response: Any?, lastCall: String?) {
    }

    override fun showLoginErrorResponse(errorData: String?, lastCall: String) {
    }


}

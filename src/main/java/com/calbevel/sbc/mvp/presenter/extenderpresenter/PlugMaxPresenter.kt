/*
 * Presenter pairing PlugMaxModel with PlugMaxView through BasePresenter; it declares no logic of
 * its own, and its login callbacks leave their arguments unused.
 */
package com.calbevel.sbc.mvp.presenter.extenderpresenter

import com.calbevel.sbc.mvp.model.extendermodel.PlugMaxModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.extenderview.PlugMaxView

class PlugMaxPresenter : BasePresenter<PlugMaxModel,PlugMaxView>(){
    override fun showLoginResponse(response: Any?, lastCall: String?) {
    }

    override fun showLoginErrorResponse(errorData: String?, lastCall: String) {
    }
}

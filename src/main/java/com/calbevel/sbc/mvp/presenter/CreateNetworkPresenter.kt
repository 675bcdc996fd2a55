/*
 * Binds CreateNetworkModel to CreateNetworkView through BasePresenter, with both login callbacks
 * left empty so their results are ignored.
 */
package com.calbevel.sbc.mvp.presenter

import com.calbevel.sbc.mvp.model.CreateNetworkModel
import com.calbevel.sbc.mvp.view.CreateNetworkView

class CreateNetworkPresenter : BasePresenter<CreateNetworkModel, CreateNetworkView>() {
    override fun showLoginResponse(response: Any?, lastCall: String?) {

    }

    override fun showLoginErrorResponse(error: String?, lastCall: String) {

    }
}

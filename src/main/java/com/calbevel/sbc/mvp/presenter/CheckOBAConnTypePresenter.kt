/*
 * Binds CheckOBAConnTypeModel to CheckOBAConnTypeView through BasePresenter, with both login
 * callbacks left empty so their results are ignored.
 */
package com.calbevel.sbc.mvp.presenter

import com.calbevel.sbc.mvp.model.CheckOBAConnTypeModel
import com.calbevel.sbc.mvp.view.CheckOBAConnTypeView

class CheckOBAConnTypePresenter : BasePresenter<CheckOBAConnTypeModel, CheckOBAConnTypeView>() {

    override fun showLoginResponse(response: Any?, lastCall: String?) {

    }

    override fun showLoginErrorResponse(error: String?, lastCall: String) {

    }

}

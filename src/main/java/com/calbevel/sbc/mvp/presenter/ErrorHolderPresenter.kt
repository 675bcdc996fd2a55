/*
 * Binds ErrorHolderModel to ErrorHolderView through BasePresenter, with both login callbacks left
 * empty so their results are ignored.
 */
package com.calbevel.sbc.mvp.presenter

import com.calbevel.sbc.mvp.model.ErrorHolderModel
import com.calbevel.sbc.mvp.view.authetication.ErrorHolderView

class ErrorHolderPresenter : BasePresenter<ErrorHolderModel, ErrorHolderView>() {
    override fun showLoginResponse(response: Any?, lastCall: String?) {

    }

    override fun showLoginErrorResponse(error: String?, lastCall: String) {

    }
}

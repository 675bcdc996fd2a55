/*
 * Presenter pairing ExtenderConnectionTypeModel with ExtenderConnectionTypeView through
 * BasePresenter; apart from the two login callbacks the base class requires, it declares no
 * members of its own.
 */
package com.calbevel.sbc.mvp.presenter.extenderpresenter

import com.calbevel.sbc.mvp.model.extendermodel.ExtenderConnectionTypeModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.extenderview.ExtenderConnectionTypeView

class ExtenderConnectionTypePresenter
    :BasePresenter<ExtenderConnectionTypeModel,ExtenderConnectionTypeView>()
{
    override fun showLoginResponse(response: Any?, lastCall: String?) {
        TODO("not implemented")
    }

    override fun showLoginErrorResponse(errorData: String?, lastCall: String) {
        TODO("not implemented")
    }
}

/*
 * Presenter pairing MaxPowerExtenderModel with MaxPowerExtenderView through BasePresenter; it adds
 * no logic, and both login callbacks are empty, so login results are dropped.
 */
package com.calbevel.sbc.mvp.presenter.extenderpresenter

import com.calbevel.sbc.mvp.model.extendermodel.MaxPowerExtenderModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.extenderview.MaxPowerExtenderView

class MaxPowerExtenderPresenter :BasePresenter<MaxPowerExtenderModel,MaxPowerExtenderView>()
{
    override fun showLoginResponse(response: Any?, lastCall: String?) {
    }

    override fun showLoginErrorResponse(errorData: String?, lastCall: String) {
    }
}

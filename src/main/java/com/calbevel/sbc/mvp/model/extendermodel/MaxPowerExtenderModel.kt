/*
 * Empty model that only binds MaxPowerExtenderPresenter to BaseModel for injection, with no calls.
 */
package com.calbevel.sbc.mvp.model.extendermodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.MaxPowerExtenderPresenter
import javax.inject.Inject

class MaxPowerExtenderModel @Inject constructor() : BaseModel<MaxPowerExtenderPresenter>() {
}

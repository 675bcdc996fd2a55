/*
 * Empty model that only binds ExtenderConnectionTypePresenter to BaseModel for injection, with no
 * calls.
 */
package com.calbevel.sbc.mvp.model.extendermodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.ExtenderConnectionTypePresenter
import javax.inject.Inject

class ExtenderConnectionTypeModel @Inject constructor() : BaseModel<ExtenderConnectionTypePresenter>() {
}

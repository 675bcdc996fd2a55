/*
 * Injectable model bound to DeviceModeErrorPresenter via BaseModel, declaring no fields or methods
 * beyond it.
 */
package com.calbevel.sbc.mvp.model.bleerrorsmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.bleerrorspresenter.DeviceModeErrorPresenter

import javax.inject.Inject

class DeviceModeErrorModel @Inject constructor() : BaseModel<DeviceModeErrorPresenter>() {
}

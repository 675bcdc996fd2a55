/*
 * Empty model for the registration-failure screen, typed to RegisterFailPresenter and provided
 * through injection.
 */
package com.calbevel.sbc.mvp.model.bledeviceregistermodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter.RegisterFailPresenter
import javax.inject.Inject

class RegisterFailModel @Inject constructor() : BaseModel<RegisterFailPresenter>()

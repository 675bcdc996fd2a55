/*
 * Router setup four model, created by constructor injection, with no members beyond those of
 * BaseModel.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupFourPresenter

import javax.inject.Inject

class RouterSetupFourModel @Inject constructor() : BaseModel<RouterSetupFourPresenter>()

/*
 * Router setup five model, created by constructor injection, with no members beyond those of
 * BaseModel.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupFivePresenter

import javax.inject.Inject

class RouterSetupFiveModel @Inject constructor() : BaseModel<RouterSetupFivePresenter>()

/*
 * Router setup three model, created by constructor injection, with no members beyond those of
 * BaseModel.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupThreePresenter

import javax.inject.Inject

class RouterSetupThreeModel @Inject constructor() : BaseModel<RouterSetupThreePresenter>()

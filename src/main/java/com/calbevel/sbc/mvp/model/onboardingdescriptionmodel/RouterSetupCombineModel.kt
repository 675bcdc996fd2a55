/*
 * Combined router setup model, built by constructor injection, that adds nothing to BaseModel for
 * its presenter.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.RouterSetupCombinePresenter

import javax.inject.Inject

class RouterSetupCombineModel @Inject constructor() : BaseModel<RouterSetupCombinePresenter>()

/*
 * Network configuration options model for onboarding, injected by constructor, with no members of
 * its own beyond BaseModel.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.OnBoardingNetworkConfigOptionsPresenter

import javax.inject.Inject

class OnBoardingNetworkConfigOptionsModel @Inject constructor() : BaseModel<OnBoardingNetworkConfigOptionsPresenter>()

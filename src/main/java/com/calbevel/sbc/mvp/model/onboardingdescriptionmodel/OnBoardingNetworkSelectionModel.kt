/*
 * Network selection model for onboarding, injected by constructor, with no members of its own
 * beyond BaseModel.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.OnBoardingNetworkSelectionPresenter

import javax.inject.Inject

class OnBoardingNetworkSelectionModel @Inject constructor() : BaseModel<OnBoardingNetworkSelectionPresenter>()

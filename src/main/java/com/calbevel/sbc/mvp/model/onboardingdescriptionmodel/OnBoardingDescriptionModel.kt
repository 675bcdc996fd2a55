/*
 * Onboarding description model, built by injection, with no members beyond what BaseModel gives
 * its presenter.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.OnBoardingDescriptionPresenter

import javax.inject.Inject

class OnBoardingDescriptionModel @Inject constructor() : BaseModel<OnBoardingDescriptionPresenter>()

/*
 * Optimize-tips model for onboarding, built by constructor injection, that adds nothing to
 * BaseModel for its presenter.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter.OnBoardingOptimizeTipsPresenter

import javax.inject.Inject

class OnBoardingOptimizeTipsModel @Inject constructor() : BaseModel<OnBoardingOptimizeTipsPresenter>()

/*
 * Binds the optimize tips onboarding model and view through BasePresenter. Both login callbacks
 * are overridden with empty bodies, so login results that arrive here leave the view unchanged.
 */
package com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter

import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingOptimizeTipsModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.OnBoardingOptimizeTipsView

class OnBoardingOptimizeTipsPresenter : BasePresenter<OnBoardingOptimizeTipsModel, OnBoardingOptimizeTipsView>() {
    override fun showLoginResponse(response: Any?, apiType: String?) {

    }

    override fun showLoginErrorResponse(response: String?, lastCall: String) {}
}

/*
 * Binds the network selection onboarding model and view through BasePresenter. Both login
 * callbacks have empty bodies, so login results that reach this presenter change nothing in the
 * view.
 */
package com.calbevel.sbc.mvp.presenter.onboardingdescriptionpresenter

import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.OnBoardingNetworkSelectionModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.onboardingdescriptionview.OnBoardingNetworkSelectionView

class OnBoardingNetworkSelectionPresenter : BasePresenter<OnBoardingNetworkSelectionModel, OnBoardingNetworkSelectionView>() {
    override fun showLoginResponse(response: Any?, apiType: String?) {

    }

    override fun showLoginErrorResponse(response: String?, lastCall: String) {}
}

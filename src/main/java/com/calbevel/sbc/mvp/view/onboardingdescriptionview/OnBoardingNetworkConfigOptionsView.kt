/*
 * Declares one callback through which an onboarding network configuration options screen receives
 * its OnboardingScreenDetailModel.
 */
package com.calbevel.sbc.mvp.view.onboardingdescriptionview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface OnBoardingNetworkConfigOptionsView: BaseView {
    fun uiChanges(screen: OnboardingScreenDetailModel)
}

/*
 * Declares one callback through which the fifth router setup screen receives its onboarding screen
 * details.
 */
package com.calbevel.sbc.mvp.view.onboardingdescriptionview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface RouterSetupFiveView: BaseView {
    fun uiChanges(screen: OnboardingScreenDetailModel)
}

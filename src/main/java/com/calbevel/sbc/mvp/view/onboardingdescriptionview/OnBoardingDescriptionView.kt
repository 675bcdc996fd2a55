/*
 * Declares the callbacks an onboarding description screen implements: onboarding screen details, a
 * progress status, and an enabled flag.
 */
package com.calbevel.sbc.mvp.view.onboardingdescriptionview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface OnBoardingDescriptionView: BaseView {
    fun uiChanges(screen: OnboardingScreenDetailModel)
    fun progressStatus(status:Boolean)
    /**
     * Overloads uiChanges; the argument type decides whether the screen model or the boolean form
     * is called.
     */
    fun uiChanges(enabled: Boolean)

}

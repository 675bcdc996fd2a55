/*
 * Declares the router setup callbacks that receive onboarding screen details and switch between
 * two modem-specific view updates.
 */
package com.calbevel.sbc.mvp.view.onboardingdescriptionview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface RouterSetupFourView: BaseView {
    fun uiChanges(screen: OnboardingScreenDetailModel)
    fun updateSB8300ModemViews()
    fun updateModemSB33Views()
}

/*
 * Adds onboarding UI changes and three view updates named for modem and WOBA setups to BaseView.
 */
package com.calbevel.sbc.mvp.view.authetication

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface GettingStartedView : BaseView {
    fun uiChanges(screenDetails: OnboardingScreenDetailModel)
    fun updateModemSB33Views()
    fun updateSB8300ModemViews()
    fun updateWOBAViews()
}

/*
 * Declares one callback whose screen config is nullable, so implementers must handle a missing
 * model.
 */
package com.calbevel.sbc.mvp.view.extenderview

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface AllDoneBoardedView :BaseView{
    fun uiChanges(screenContent: OnboardingScreenDetailModel?)
}

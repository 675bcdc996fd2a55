/*
 * Declares the steps a presenter drives on an activation screen. It applies config through an
 * overloaded uiChanges, toggles progress and wires click listeners. It then switches between
 * gateway and cable modem layouts after setting the common view.
 */
package com.calbevel.sbc.mvp.view.gatewayonboarding

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface GOBStepsForActivationView :BaseView{

    fun uiChanges()

    /**
     * Overloads the no-argument uiChanges with the screen's config details.
     */
    fun uiChanges(screenContent: OnboardingScreenDetailModel)

    /**
     * A single flag stands for both showing and hiding progress.
     */
    fun progressStatus(status: Boolean)

    fun setOnClickListener()

    fun setCommonView()

    fun updateGatewayViews()

    fun updateCableModemViews()
}

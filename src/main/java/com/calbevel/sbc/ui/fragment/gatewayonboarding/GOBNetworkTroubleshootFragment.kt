/*
 * Shows the network troubleshooting layout as inflated. Only setupViews, which asks the presenter
 * to update views, and setCommonView, which hides the help icon, do any work. Every other
 * view-contract callback, including click handling, progress and analytics, is empty, so this
 * screen registers no listeners and sends no events.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment

/**
 * Unlike the establishing-connection fragment, it declares no screenMapEntry.
 */
@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class
)
class GOBNetworkTroubleshootFragment : MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView {

    override fun layoutResId(): Int {
        return R.layout.network_troubleshoot
    }

    override fun setupViews() {
        presenter.updateViews()
    }

    /**
     * Both device-specific updates are empty, so cable modem and gateway users see the same
     * layout.
     */
    override fun updateCableModemViews() {
        // NO - OP
    }

    override fun updateGatewayViews() {
        // NO - OP
    }

    override fun uiChanges() {
        // NO - OP
    }

    /**
     * Screen details are ignored, so the layout's own text and images stay.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // NO - OP
    }

    override fun setOnClickListener() {
        // NO - OP
    }

    /**
     * This is the only view change made. It hides the help icon, which has no listener here.
     */
    override fun setCommonView() {
        requireView().findViewById<AppCompatImageView>(R.id.need_help).visibility = View.GONE
    }

    /**
     * Never reached by any registration here, because setOnClickListener registers nothing.
     */
    override fun onClick(view: View?) {
        // NO - OP
    }

    override fun progressStatus(inProgress: Boolean) {
        // NO - OP
    }

    override fun updateEventAttributes() {
        // NO - OP
    }

    override fun addEventAttributes(key: String, value: String) {
        // NO - OP
    }

    /**
     * Entry, help and exit tracking are all empty, so this screen adds no analytics events.
     */
    override fun trackScreenEntry(screenName: String?) {
        // NO - OP
    }

    override fun trackScreenHelp(screenName: String?) {
        // NO - OP
    }

    override fun trackScreenExit(screenName: String?) {
        // NO - OP
    }
}

/*
 * Shows the second self-activation step, which lists two steps and offers the service provider's
 * activation page before moving on to the connection stage. It uses the same model, presenter and
 * screen-map entry as step one. As there, setupViews hands control to the presenter, the modem and
 * gateway callbacks request details under step-three screen-name constants, and
 * uiChanges(screenDetail) fills in the title and subtitle. The provider button is labelled with
 * the string from presenter.getISPURLInfo and opens that same string in a
 * GOBSelfActivationWebFragment. The analytics callbacks are empty, so this screen records no
 * events of its own.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.GOBStepsForActivationModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.view.gatewayonboarding.GOBStepsForActivationView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenGOBStepsForActivationFragment
import com.calbevel.sbc.utils.LoggerUtil

@MvpContract(
    model = GOBStepsForActivationModel::class,
    presenter = GOBStepsForActivationPresenter::class,
    screenMapEntry = ScreenGOBStepsForActivationFragment::class
)
class GOBSelfActivationStepTwoFragment :
MvpBaseFragment<GOBStepsForActivationModel, GOBStepsForActivationView, GOBStepsForActivationPresenter>(),
    GOBStepsForActivationView, View.OnClickListener {

    override fun layoutResId(): Int {
        return R.layout.fragment_activation_step_two_gob
    }

    override fun setupViews() {
        LoggerUtil.loggerLoadScreen(
            "Fragment:- GOBSelfActivationStepTwoFragment"
        )
        presenter.updateViews()
    }

    override fun setOnClickListener() {
        (requireView().findViewById(R.id.btn_Next) as Button).setOnClickListener(this)
        (requireView().findViewById(R.id.ic_back_icon) as AppCompatImageView).setOnClickListener(this)
        (requireView().findViewById(R.id.btn_serviceProvider) as Button).setOnClickListener(this)
    }

    override fun setCommonView() {
        (requireView().findViewById(R.id.btn_serviceProvider) as Button).text = presenter.getISPURLInfo()
        (requireView().findViewById(R.id.need_help) as AppCompatImageView).visibility = View.GONE
    }

    override fun updateCableModemViews() {
        // For Modem flow
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ACTIVATION_STEPS_3_MODEM)
    }

    @SuppressLint("ResourceAsColor")
    override fun updateGatewayViews() {
        // For Gateway flow, dynamic data
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_ACTIVATION_STEPS_3_GATEWAY)
        (requireView().findViewById(R.id.title_text) as TextView).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        (requireView().findViewById(R.id.description_text_one) as TextView).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins)
        (requireView().findViewById(R.id.step_one_tv) as AppCompatTextView).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        (requireView().findViewById(R.id.step_two_tv) as AppCompatTextView).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        (requireView().findViewById(R.id.step_one_description_tv) as AppCompatTextView).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        (requireView().findViewById(R.id.step_two_description_tv) as AppCompatTextView).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_medium)
        (requireView().findViewById(R.id.btn_serviceProvider) as Button).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        (requireView().findViewById(R.id.btn_serviceProvider) as Button).letterSpacing = 0.046F
        (requireView().findViewById(R.id.btn_Next) as Button).typeface = ResourcesCompat.getFont(requireActivity(), R.font.poppins_semibold)
        (requireView().findViewById(R.id.btn_Next) as Button).setTextColor(ContextCompat.getColor(requireContext(), R.color.purpleColor))
        (requireView().findViewById(R.id.btn_Next) as Button).letterSpacing = 0.074F

    }

    override fun uiChanges() {
    }

    @SuppressLint("ResourceAsColor", "ResourceType")
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        (requireView().findViewById(R.id.title_text) as TextView?).apply {
            if (this != null) {
                text = screenDetail.title
            }
        }
        (requireView().findViewById(R.id.description_text_one) as TextView?).apply {
            if (this != null) {
                text = screenDetail.subTitle
            }
        }
    }

    /**
     * Progress changes have no effect on this screen.
     */
    override fun progressStatus(status: Boolean) {

    }

    /**
     * Next, back and the provider's page get listeners in setOnClickListener. Any other id falls
     * through and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_Next -> {
                // on next btn click
                presenter.showEstablishingConnectionFragment()
            }

            R.id.ic_back_icon -> {
                activity?.onBackPressed()
            }

            // The provider's activation page, shown in the app.
            R.id.btn_serviceProvider -> {
                val fragment = GOBSelfActivationWebFragment()
                // The URL is read from the presenter at click time and stored in the arguments
                // under Const.ISP_ACTIVATION_URL.
                fragment.arguments = Bundle().apply { putString(Const.ISP_ACTIVATION_URL, presenter.getISPURLInfo()) }
                // The web fragment is handed to the step-activation listener from
                // navigationListener, which loads it.
                navigationListener.getGobStepForActivationListener().loadFragment(fragment, true)
            }
        }
    }

    // region for Analytics
    override fun updateEventAttributes() {
    }

    /**
     * Unlike step one, every analytics hook here is empty, so attribute, entry, exit and help
     * calls have no effect.
     */
    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(name: String) {
    }

    override fun trackScreenExit(name: String) {
    }

    override fun trackScreenHelp(name: String) {
    }
    // endRegion for Analytics
}

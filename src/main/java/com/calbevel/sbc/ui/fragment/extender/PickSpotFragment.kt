/*
 * Shows the pick-the-spot instruction screen and moves on to KeepItOpenFragment when its single
 * button is tapped. It serves two hosts: inside OnBoardingActivity the next screen goes through
 * the onboarding navigation listener, and inside WifiObaBaseActivity it goes through the Wi-Fi
 * onboarding navigation, each time with the boolean flag set to true. setupViews wires the one
 * button to this fragment, and onClick reacts only to that id. Of the AddMaxView callbacks, only
 * isWifiEnable and openHelpDialog have bodies.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button

import androidx.fragment.app.Fragment

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapPickSpotFragment
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity

@MvpContract(model = AddMaxModel::class, presenter = AddMaxPresenter::class,
    screenMapEntry = ScreenMapPickSpotFragment::class)
class PickSpotFragment : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView {
    override fun layoutResId(): Int {
        return R.layout.pick_the_spot
    }

    /**
     * Only nextScreen is wired. The layout must hold it as a Button, and the view must already
     * exist for requireView.
     */
    override fun setupViews() {
        (requireView().findViewById(R.id.nextScreen) as Button).setOnClickListener(this);
    }

    /**
     * These presenter callbacks have empty bodies, so any errors, tracking or screen details sent
     * here change nothing on screen.
     */
    override fun fetchResponse(success: Boolean) {
    }

    override fun handlePopup() {
    }

    override fun handleTribandResponse(response: String) {
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        extra: String?
    ) {
    }

    override fun errorDisconnected() {
    }

    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String,
        troubleShootobj: TroubleshootSteps
    ) {
    }

    override fun handleButtonVisibleRery(
        retryName: String,
        troubleShootName: String,
        troubleshootSteps: TroubleshootSteps
    ) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    override fun trackScreenHelp(name: String?) {
    }

    override fun trackScreenEntry(name: String?) {
    }

    override fun trackScreenExit(name: String?) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {
    }

    /**
     * When the fragment has no context, this throws rather than returning false, because the null
     * result is cast to a non-null WifiManager.
     */
    override fun isWifiEnable(): Boolean {
        val wifiManager: WifiManager = context
            ?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    override fun hideHelpIcon() {
    }

    override fun openHelpDialog(url: String?) {
        // A null url shows no dialog; a non-null url is appended to mainUrl and shown in a child
        // fragment transaction.
        url?.let {
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + url).show(childFragmentManager.beginTransaction(),
                GenericErrorFragment::class.java.getName()
            )
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            if (view.id == R.id.nextScreen) {
                // The OnBoardingActivity check comes first, so a host of both types uses the
                // onboarding listener; a host of neither type gets no navigation.
                if (activity is OnBoardingActivity) {
                    navigationListener.getOnboardingNavigationListener().loadFragment(
                        KeepItOpenFragment() as DaggerFragment, true)
                }else if (activity is WifiObaBaseActivity) {
                    // This navigation takes a plain Fragment, so the new KeepItOpenFragment is
                    // cast to Fragment rather than DaggerFragment.
                    navigationListener.getWifiOnboardingNavigation().loadFragment(
                        KeepItOpenFragment() as Fragment, true)
                }
        }
        }
    }
}

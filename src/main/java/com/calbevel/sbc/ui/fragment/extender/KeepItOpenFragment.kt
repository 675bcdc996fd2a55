/*
 * Shows a tip screen with two buttons: one asks the presenter for the status of all devices, and
 * the other returns to home through the navigation listener. Most AddMaxView callbacks have empty
 * bodies, so presenter results sent through them change nothing here. Only openHelpDialog and
 * isWifiEnable do work.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapKeepItOpenFragment
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment

@MvpContract(model = AddMaxModel::class,
        presenter = AddMaxPresenter::class, screenMapEntry = ScreenMapKeepItOpenFragment::class)
class KeepItOpenFragment : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(), AddMaxView {

    override fun setupViews() {
        // Both buttons send their clicks to this fragment's onClick, which tells them apart by
        // view id.
        requireView().findViewById<Button>(R.id.btn_optimize_network).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCancelSatelite).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Starts the device status request; what follows depends on which presenter callbacks
            // are invoked, and most of them are empty here.
            R.id.btn_optimize_network -> { presenter.getDeviceStatusAll() }
            R.id.btnCancelSatelite -> { navigationListener.showHome() }
        }
    }

    override fun layoutResId() = R.layout.satelite_tip

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenEntry(eventName: String?) {

    }

    override fun trackScreenExit(eventName: String?) {

    }

    override fun trackScreenHelp(eventName: String?) {

    }

    override fun hideHelpIcon() {

    }

    override fun errorDisconnected() {

    }

    override fun handleTribandResponse(response: String) {

    }

    override fun fetchResponse(isConnected: Boolean) {

    }

    override fun handleButtonVisibleRery(
        retryName: String,
        troubleShootName: String,
        troubleshootSteps: TroubleshootSteps
    ) {

    }

    override fun openHelpDialog(baseUrl: String?) {
        // A null baseUrl shows nothing. Otherwise the dialog loads CommonWebPageUrls.mainUrl
        // followed by baseUrl and is shown on this fragment's child fragment manager, tagged with
        // GenericErrorFragment's class name.
        baseUrl?.let {
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + it)
                .show(childFragmentManager.beginTransaction(), GenericErrorFragment::class.java.name)
        }
    }

    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String,
        troubleShootobj: TroubleshootSteps
    ) {

    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        recoveryStep: String?
    ) {

    }

    override fun handlePopup() {

    }

    override fun isWifiEnable(): Boolean {
        // Gets the WifiManager from the context on each call and returns its Wi-Fi enabled state.
        return (context?.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
    }

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }
}

/*
 * Lets the user choose whether a satellite joins over a wired or a wireless link, then moves to
 * the matching next screen. setupViews shows the wired card only when the firmware version stored
 * under "current_firmware" in Hawk passes ArrisUtils.isWiredSupported, and it routes taps on the
 * continue button and on both cards to onClick. Each card tap records the choice in selectionType,
 * swaps the two check images and gives the continue button its background. Continue then hands
 * WiredSatelliteOne or BluetoothStartFragment to the presenter. Continue does nothing until a card
 * has been tapped, so a choice must come first.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.TypeOfSatelliteConnectionScreen
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = AddMaxModel::class,
    presenter = AddMaxPresenter::class,
    screenMapEntry = TypeOfSatelliteConnectionScreen::class
)
class TypeOfSatelliteConnection : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(),
    AddMaxView {
    /**
     * Holds the current choice. An empty string means no card has been chosen yet. onClick writes
     * only "wired" or "wireless", and the Continue branch compares against those exact literals,
     * so any other value would make Continue do nothing.
     */
    var selectionType = ""

    override fun layoutResId() = R.layout.type_of_satellite_connection

    override fun setupViews() {
        // The stored firmware version is the only input to the wired-card decision. If nothing is
        // stored, the default passed here is used, and the card's visibility depends on how
        // isWiredSupported treats that value.
        val currentFirmwareVersion = Hawk.get<String>("current_firmware", "")
        if (ArrisUtils.isWiredSupported(currentFirmwareVersion)) {
            requireView().findViewById<CardView>(R.id.typeSelectionOptionContWired).visibility = View.VISIBLE
        } else {
            // GONE takes the card out of the layout entirely. The listener attached below stays on
            // it, but a gone view gets no taps, so selectionType can only become "wireless" on
            // such firmware.
            requireView().findViewById<CardView>(R.id.typeSelectionOptionContWired).visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.nextScreenSatelliteType).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.typeSelectionOptionContWireless).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.typeSelectionOptionContWired).setOnClickListener(this)

    }

    override fun trackScreenEntry(screenName: String?) {

    }

    override fun trackScreenExit(screenName: String?) {

    }

    override fun trackScreenHelp(screenName: String?) {

    }

    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun handleTribandResponse(response: String) {

    }

    /**
     * Reads Wi-Fi state from the WifiManager system service, looked up through the fragment's
     * context.
     */
    override fun isWifiEnable(): Boolean {

        val wifiManager =
            context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled

    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun fetchResponse(isSucess: Boolean) {

    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        troubleShootobj: TroubleshootSteps,
        errorCode: String,
        btnText2: String?
    ) {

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

    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {

    }
    override fun handlePopup() {

    }

    override fun hideHelpIcon() {

    }

    override fun errorDisconnected() {
    }

    /**
     * Builds the help page address by appending the given path to CommonWebPageUrls.mainUrl. A
     * null path opens no dialog. The dialog is shown in the child fragment manager under the
     * GenericErrorFragment class name as its tag.
     */
    override fun openHelpDialog(url: String?) {
        if (url != null) {
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + url)
                .show(childFragmentManager.beginTransaction(), GenericErrorFragment::class.java.name)
        }
    }

    /**
     * Dispatches on the tapped view's id. A null view yields a null id, which matches no branch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Marks the wired option as chosen: the wired check image is set to checked and the
            // wireless one to unchecked, keeping the two images mutually exclusive.
            R.id.typeSelectionOptionContWired -> {
                selectionType = "wired"
                requireView().findViewById<AppCompatImageView>(R.id.radioButton_type_selection_wired)
                    .setImageResource(R.drawable.ic_check_mark)
                requireView().findViewById<AppCompatImageView>(R.id.radioButton_type_selection_wireless)
                    .setImageResource(R.drawable.ic_uncheck_mark)
                // Giving Continue its background signals that a choice now exists. If the fragment
                // has no context, the let yields null and the background is cleared instead.
                requireView().findViewById<Button>(R.id.nextScreenSatelliteType).background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.button_background
                    )
                }
            }

            // Mirrors the wired branch with the images reversed, so tapping back and forth always
            // leaves exactly one image checked.
            R.id.typeSelectionOptionContWireless -> {
                selectionType = "wireless"
                requireView().findViewById<AppCompatImageView>(R.id.radioButton_type_selection_wired)
                    .setImageResource(R.drawable.ic_uncheck_mark)
                requireView().findViewById<AppCompatImageView>(R.id.radioButton_type_selection_wireless)
                    .setImageResource(R.drawable.ic_check_mark)
                requireView().findViewById<Button>(R.id.nextScreenSatelliteType).background = context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.button_background
                    )
                }
            }

            R.id.nextScreenSatelliteType -> {
                // Continue is ignored until a card has been tapped. For example, tapping Continue
                // on a fresh screen, while selectionType is still "", opens nothing.
                if (selectionType != "") {
                    if (selectionType == "wired") {
                        presenter.openNewFragment(WiredSatelliteOne())
                    } else if (selectionType == "wireless") {
                        presenter.openNewFragment(BluetoothStartFragment())
                    }
                }

            }

            // Taps on backNavigationIcon open WirelessSatelliteOne through the presenter.
            R.id.backNavigationIcon -> {
                presenter.openNewFragment(WirelessSatelliteOne())
            }
        }
    }

}

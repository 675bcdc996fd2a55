package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networksetting.BandSteeringDBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = NetworkSettingModel::class,
    presenter = NetworkSettingPresenter::class
)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    OnDialogNavigationListener,
    InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView, View.OnTouchListener,
    CompoundButton.OnCheckedChangeListener {
    private var showFailedError : Boolean = false
    private var programmaticConnection: Boolean = false

    private val mHandler = Handler()


    /**
     * Posted on a delay from the error path; it must be removed from mHandler if the fragment goes
     * away, or it will call into a dead view.
     */
    private val networkUpdateTask = Runnable {

        getNetworkCall()
    }

    private fun handleGuestAPIResponse(guestResponse: WiFiGuestResponseModel) {

        // Only the first entry of each band list is used; a null or empty list skips that band
        // entirely, so its stored and cached values stay as they were.
        guestResponse.wifiGuest24GResponse?.takeIf { it.isNotEmpty() }?.get(0)?.let {
            saveGuestNetworkDataInDB(it, "2.4Ghz")
            // The cache takes the model returned by the presenter, not the raw response, so cached
            // fields follow whatever the presenter maps.
            cacheGuest24GData(presenter.updateGuestNetworkDetails (it, "2.4Ghz"))
        }

        guestResponse.wifiGuest5GResponse?.takeIf { it.isNotEmpty() }?.get(0)?.let {
            saveGuestNetworkDataInDB(it, "5Ghz")
            cacheGuest5GData(presenter.updateGuestNetworkDetails (it, "5Ghz"))
        }
    }

    private fun saveMainNetworkDataInDB(wifiData: FrontHaulWiFiModel, band: String) {
        presenter.saveMainNetworkDetails(wifiData, dbHelper, band
        )
    }

    private fun cacheMain24GData(model: FrontHaulWiFiDBModel) {
        // Only the SSID is trimmed; the passphrase is stored as is, since spaces can be part of
        // it. A null SSID stays null.
        Hawk.put("KEY_MAIN_24G_NETWORK_SSID_GW", model.ssidName?.trim())
        Hawk.put("KEY_MAIN_24G_NETWORK_PASSWORD_GW", model.passPhrase)
        Hawk.put("KEY_MAIN_24G_NETWORK_SECURITY_TYPE_GW", model.securityMode)
    }

    private fun cacheMain5GData(model: FrontHaulWiFiDBModel) {
        Hawk.put("KEY_MAIN_5G_NETWORK_SSID_GW", model.ssidName?.trim())
        Hawk.put("KEY_MAIN_5G_NETWORK_PASSWORD_GW", model.passPhrase)
        Hawk.put("KEY_MAIN_5G_NETWORK_SECURITY_TYPE_GW", model.securityMode)
    }

    private fun saveGuestNetworkDataInDB(wifiGuest: WifiGuestModel, band: String) {
        presenter.saveGuestNetworkDetails(wifiGuest, dbHelper, band
           )
    }

    private fun cacheGuest24GData(model: WifiGuestDBModel) {
        Hawk.put("KEY_GUEST_24G_NETWORK_SSID_GW", model.ssidname?.trim())
        Hawk.put("KEY_GUEST_24G_NETWORK_PASSWORD_GW", model.passphrase)
        Hawk.put("KEY_GUEST_24G_NETWORK_SECURITY_TYPE_GW", model.securityMode)
    }

    private fun cacheGuest5GData(model: WifiGuestDBModel) {
        Hawk.put("KEY_GUEST_5G_NETWORK_SSID_GW", model.ssidname?.trim())
        Hawk.put("KEY_GUEST_5G_NETWORK_PASSWORD_GW", model.passphrase)
        Hawk.put("KEY_GUEST_5G_NETWORK_SECURITY_TYPE_GW", model.securityMode)
    }

    // A server error over remote access restores the shown values and resyncs later;
    // otherwise the fragment waits for the gateway connection to come back.
    private fun handleCommonSetAPIError(errorStatus: String?, setData: String?, isFromSSID: Boolean) {
        // Both conditions must hold; any other error, including a server error on another access
        // type, takes the reconnect path below.
        if (errorStatus == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            showProgressView(false)
            updateAllUIValues()
            // The shared flag is cleared before the dialog, so one failed SSID set shows the alert
            // only once until something sets the flag again.
            if (ArrisUtils.showAlert && isFromSSID) {
                ArrisUtils.showAlert = false
                showFailedError = false
                context?.let {
                    AlertDialogUtil().errorSetFailDialog(String.format(
                        getString(R.string.failed_set_values),
                        "Configure",
                        setData), it)
                }
            }
            // Delay is in milliseconds: the resync runs after 10 seconds, once the restored values
            // are on screen.
            mHandler.postDelayed(networkDataSync, 10000L)
        } else {
            // Progress stays visible and the flag is raised so that the delayed network call can
            // be told apart from one the user started.
            showProgressView(true)
            programmaticConnection = true
            mHandler.postDelayed(networkUpdateTask, Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID)
        }
    }

    private fun handleAppRating() {
        ArrisUtils.launchInAppFeedbackRule(requireContext(), this)
    }

    private fun showFadeUIAccToWANStatus(isEnabled: Boolean, FadeUI: Float) {
        requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.let {
            showFadeUI(it, isEnabled, FadeUI)
        }
        requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)?.let {
            showFadeUI(it, isEnabled, FadeUI)
        }
        requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)?.let {
            showFadeUI(it, isEnabled, FadeUI)
        }
        requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)?.let {
            showFadeUI(it, isEnabled, FadeUI)
        }
        // The band steering switch also refreshes the band steering state after its fade changes.
        requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)?.let {
            showFadeUI(it, isEnabled, FadeUI)
            enableDisableBandSteering()
        }
    }
    /**
     * Only clickability and alpha change; the view stays enabled, unlike updateAlphaAndEnableView,
     * which always enables it.
     */
    private fun showFadeUI(view: View, isVisible: Boolean,FadeValue: Float)
    {
        view.isClickable = isVisible
        view.alpha = FadeValue
    }

    /**
     * The activity's spinner is the busy signal; with no activity attached this reports nothing
     * running.
     */
    private fun checkIfAnyAPIIsRunning(): Boolean {
        activity?.let {
            return it.findViewById<LinearLayout>(R.id.spin_kit).visibility == View.VISIBLE
        }
        return false
    }

    private fun handleFeatureCapabilityUI() {
        val selectedGateways = presenter?.getFeatureCapabilitiesAll(dbHelper)
        val wan_cardview = requireView().findViewById<AppCompatTextView>(R.id.wan_settings_gob_tv)
        val lan_cardview = requireView().findViewById<AppCompatTextView>(R.id.lan_settings_gob_tv)

        if (selectedGateways != null && wan_cardview != null && lan_cardview != null) {
            when {
                // An empty or "false" value (any case) hides the row and its divider, "true" shows
                // them, and any other value leaves the current visibility untouched.
                selectedGateways.wanSettings == "" || selectedGateways.wanSettings.equals("false", true) -> {
                    val divider6 = requireView().findViewById<View>(R.id.divider6)
                    updateVisibility(wan_cardview, divider6, View.GONE)
                }
                selectedGateways.wanSettings.equals("true", true) -> {
                    val divider6 = requireView().findViewById<View>(R.id.divider6)
                    updateVisibility(wan_cardview, divider6, View.VISIBLE)
                }
            }

            when {
                selectedGateways.lanSettings == "" || selectedGateways.lanSettings.equals("false", true) -> {
                    val divider7 = requireView().findViewById<View>(R.id.divider7)
                    updateVisibility(lan_cardview, divider7, View.GONE)
                }
                selectedGateways.lanSettings.equals("true", true) -> {
                    val divider7 = requireView().findViewById<View>(R.id.divider7)
                    updateVisibility(lan_cardview, divider7, View.VISIBLE)
                }
            }
        }
    }

    private fun updateAlphaAndEnableView(view: View,alphaValue : Float)
    {
        view.apply {
            isEnabled = true
            isClickable = true
            alpha = alphaValue
        }
    }

    /**
     * Rows and their dividers change together so no orphan divider is left on screen.
     */
    private fun showHideAllFeatureCapabilityFeature(visibility :Int)
    {
        requireView().findViewById<AppCompatTextView>(R.id.general_settings_gob_tv)?.visibility = visibility
        requireView().findViewById<View>(R.id.divider5)?.visibility = visibility
        requireView().findViewById<AppCompatTextView>(R.id.wan_settings_gob_tv)?.visibility = visibility
        requireView().findViewById<View>(R.id.divider6)?.visibility = visibility
        requireView().findViewById<AppCompatTextView>(R.id.lan_settings_gob_tv)?.visibility = visibility
        requireView().findViewById<View>(R.id.divider7)?.visibility = visibility
        requireView().findViewById<AppCompatTextView>(R.id.device_priority_settings_gob_tv)?.visibility = visibility
        requireView().findViewById<View>(R.id.divider8)?.visibility = visibility
    }

    private fun updateBandSteeringUI(response: BandSteeringDBModel){
        // Only the exact lowercase "true" checks the switch; any other value, including null or
        // "TRUE", unchecks it.
        if(response.bandSteeringenable == "true"){
            requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked = true
        }
        else{
            requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked = false
        }
    }

    private fun initializeExtendedBandNetworkUI() {
        // With no model stored the empty default falls through, so no extra listeners are set.
        val selectedModem = Hawk.get<String>("SELECTED_MODEM", "")

        when (selectedModem) {
            "G34", "G36" -> {
                /*wire up the extended band network controls of these gateways*/
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.setOnClickListener(this@GOBNetworkSettingFragment)
                requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)?.setOnClickListener(this@GOBNetworkSettingFragment)
                requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)?.setOnClickListener(this@GOBNetworkSettingFragment)
                requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)?.setOnClickListener(this@GOBNetworkSettingFragment)
                requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)?.setOnClickListener(this@GOBNetworkSettingFragment)
            }
        }
        // Runs for every model, so non-matching models still get the extended views hidden.
        updateExtendedBandNetworkUIVisibility()
    }

    private fun updateExtendedBandNetworkUIVisibility() {
        val selectedModem = Hawk.get<String>("SELECTED_MODEM", "")

        when (selectedModem) {
            "G34", "G36" -> {
                /*hide the plain band steering row and use the extended band network card instead*/
                requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWifiBankSteering)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWifiBankSteeringCheckBox)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.divider4)?.visibility = View.GONE

                // The shared expanded flag only picks the icon: collapse when expanded, plus
                // otherwise.
                when (NetworkSettingUI.extendedWifiView) {
                    true -> showExtendedBandSteeringCardUI()
                    false ->hideExtendedBandSteeringCardUI()
                }

                // Switch states are reloaded from the database after the icon is set, so the card
                // reflects stored values each time.
                updateExtendedBandSteeringCardFromDB()
            }
            else -> {
                // Other models never show the extended card or the steering mode row.
                requireView().findViewById<LinearLayout>(R.id.extended_network_view)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.extended_wifi_view)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)?.visibility = View.GONE
            }
        }
    }

    private fun showExtendedBandSteeringCardUI()
    {
        requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)?.setImageResource(R.drawable.ic_collaps_icon)
    }

    private fun hideExtendedBandSteeringCardUI()
    {
        requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)?.setImageResource(R.drawable.plus_icon)
    }
}

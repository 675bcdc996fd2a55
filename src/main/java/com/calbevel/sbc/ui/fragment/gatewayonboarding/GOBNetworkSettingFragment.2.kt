package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

/**
 * Network settings screen for gateway onboarding. The MvpContract annotation pairs this fragment
 * with NetworkSettingModel and NetworkSettingPresenter, and the fragment also serves as the view
 * for those contracts.
 */
@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(), View.OnTouchListener, CompoundButton.OnCheckedChangeListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView, OnDialogNavigationListener {

    // Variables declarations
    private var ssid24g: String = ""
    /**
     * Filled by updateMainCardFromDB from the first entry of each band. They are kept between
     * calls, so a band that returns no rows keeps its earlier SSID.
     */
    private var ssid5g: String = ""
    /**
     * Mirrors the guest switch: true only when the stored guest enable value is exactly "1".
     */
    private var isGuestNetworkState = false
    /**
     * Wires click and touch listeners. Every lookup is null-checked because the layout may not
     * contain each entry.
     */
    private fun initializeNetworkSettingUI() {
        // The extra settings entries only exist on the G34 and G36 modems
        val selectedModem: String? = Hawk.get("SELECTED_MODEM", "")
        // The default of "" means a missing model key matches neither G36 nor G34, so those four
        // listeners are skipped.
        if (selectedModem == "G36" || selectedModem == "G34") {
            if (requireView().findViewById<AppCompatTextView?>(R.id.general_settings_gob_tv) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.general_settings_gob_tv).setOnClickListener(this)
            }
            if (requireView().findViewById<AppCompatTextView?>(R.id.wan_settings_gob_tv) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.wan_settings_gob_tv).setOnClickListener(this)
            }
            if (requireView().findViewById<AppCompatTextView?>(R.id.lan_settings_gob_tv) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.lan_settings_gob_tv).setOnClickListener(this)
            }
            if (requireView().findViewById<AppCompatTextView?>(R.id.device_priority_settings_gob_tv) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.device_priority_settings_gob_tv).setOnClickListener(this)
            }
        }
        if (requireView().findViewById<AppCompatImageView?>(R.id.network_setting_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<LinearLayout?>(R.id.time_zone_details_gob) != null) {
            requireView().findViewById<LinearLayout>(R.id.time_zone_details_gob).setOnClickListener(this)
        }
        if (requireView().findViewById<SwitchCompat?>(R.id.band_steering_gw_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable).setOnClickListener(this)
        }

        if (requireView().findViewById<View?>(R.id.wifi_radio_setting_view) != null) {
            requireView().findViewById<View>(R.id.wifi_radio_setting_view).setOnClickListener(this)
        }
        // Must run after the listeners are set, so the card opens in the state recorded in
        // NetworkSettingUI.
        updateNetworkSettingCardUIVisibility()
    }

    private fun updateNetworkSettingCardUIVisibility() {
        // NetworkSettingUI.networkSettingView holds the expanded state outside this fragment, so
        // it survives the view being rebuilt.
        if (NetworkSettingUI.networkSettingView) {
            showNetworkSettingCardUI()
        } else {
            hideNetworkSettingCardUI()
        }
    }

    private fun hideNetworkSettingCardUI() {
        if (requireView().findViewById<AppCompatImageView?>(R.id.network_setting_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon).setImageResource(R.drawable.plus_icon)
        }
        if (requireView().findViewById<View?>(R.id.network_setting_details_gob) != null) {
            requireView().findViewById<View>(R.id.network_setting_details_gob).visibility = View.GONE
        }
    }

    private fun showNetworkSettingCardUI() {
        if (requireView().findViewById<AppCompatImageView?>(R.id.network_setting_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
        }
        if (requireView().findViewById<View?>(R.id.network_setting_details_gob) != null) {
            requireView().findViewById<View>(R.id.network_setting_details_gob).visibility = View.VISIBLE
            // No default here, so a missing key gives null. Null takes the non-G34/G36 branch
            // below.
            val selectedModem: String? = Hawk.get("SELECTED_MODEM")
            if (selectedModem == "G36" || selectedModem == "G34") {
                if (requireView().findViewById<AppCompatTextView?>(R.id.general_settings_gob_tv) != null) {
                    requireView().findViewById<AppCompatTextView>(R.id.general_settings_gob_tv).visibility = View.VISIBLE
                }
                if (requireView().findViewById<View?>(R.id.divider5) != null) {
                    requireView().findViewById<View>(R.id.divider5).visibility = View.VISIBLE
                }
                handleFeatureCapabilityUI()
                updateQOSCapabilityUi()

                // On G34/G36 the client steering switch decides the frequency selector. It is
                // hidden while steering is on, because then the band is not picked by hand.
                if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null && requireView().findViewById<LinearLayout?>(R.id.frequencySelector) != null) {
                    if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isChecked) {
                        requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.VISIBLE
                    }
                }
            } else {
                // Other models hide every capability entry, and the band steering switch decides
                // the frequency selector instead.
                showHideAllFeatureCapabilityFeature(View.GONE)
                if (requireView().findViewById<SwitchCompat?>(R.id.band_steering_gw_enable_disable) != null && requireView().findViewById<LinearLayout?>(R.id.frequencySelector) != null) {
                    if (requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable).isChecked) {
                        requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun updateAllUIValues() {
        val selectedModem: String? = Hawk.get("SELECTED_MODEM")
        // The extended band section is only updated for G36 and G34.
        if (selectedModem == "G36" || selectedModem == "G34") {
            updateExtendedBandNetworkUIVisibility()
        }
        // The main card also fills ssid24g and ssid5g, which it needs for the single-SSID switch.
        updateMainCardFromDB()
        updateGuestCardFromDB()
        updateNetworkSettingCardFromDB()
        networkCheck()
    }

    private fun updateMainCardFromDB() {
        // Stays null when NetworkSettingUI.mainNetworkBand matches neither band or that band has
        // no rows. The texts and cached Hawk keys then keep their earlier values.
        var mainNetwork: FrontHaulWiFiDBModel? = null

        val mainNetwork5ghz = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
        val mainNetwork24ghz = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")

        // Only the first row of each band is used. Its SSID is recorded even when that band is not
        // the displayed one.
        if (!mainNetwork5ghz.isNullOrEmpty()) {
            if (NetworkSettingUI.mainNetworkBand.equals("5Ghz", ignoreCase = true)) {
                mainNetwork = mainNetwork5ghz[0]
            }
            // The `!!` throws if the first row has a null ssidName.
            ssid5g = mainNetwork5ghz[0].ssidName!!
        }
        if (!mainNetwork24ghz.isNullOrEmpty()) {
            if (NetworkSettingUI.mainNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                mainNetwork = mainNetwork24ghz[0]
            }
            ssid24g = mainNetwork24ghz[0].ssidName!!
        }

        if (mainNetwork != null) {
            if (requireView().findViewById<TextView?>(R.id.main_wifi_ssid) != null) {
                requireView().findViewById<TextView>(R.id.main_wifi_ssid).text = mainNetwork.ssidName
            }
            if (requireView().findViewById<TextView?>(R.id.main_wifi_password) != null) {
                requireView().findViewById<TextView>(R.id.main_wifi_password).text = mainNetwork.passPhrase
            }
            if (requireView().findViewById<TextView?>(R.id.tvSecurityType) != null) {
                requireView().findViewById<TextView>(R.id.tvSecurityType).text = mainNetwork.securityMode
                // Any security mode containing the OPEN label, in any case, hides the password
                // row. A null mode shows the row.
                if (mainNetwork.securityMode != null && mainNetwork.securityMode!!.contains(ArrisUtils.SecurityModeTypes.OPEN.getSecurityMode(), ignoreCase = true)) {
                    if (requireView().findViewById<LinearLayout?>(R.id.main_wifi_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.GONE
                    }
                } else {
                    if (requireView().findViewById<LinearLayout?>(R.id.main_wifi_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.VISIBLE
                    }
                }
            }
            // The SSID is cached trimmed, but the TextView above shows it untrimmed. The
            // passphrase and mode are stored as read.
            Hawk.put("KEY_MAIN_NETWORK_SSID", mainNetwork.ssidName?.trim())
            Hawk.put("KEY_MAIN_NETWORK_PASSWORD", mainNetwork.passPhrase)
            Hawk.put("KEY_MAIN_NETWORK_SECURITY_TYPE", mainNetwork.securityMode)
        }

        // Runs only when both bands have an SSID. For example, "Home" and "Home" checks the
        // switch, while "Home" and "Home-5G" clears it. The comparison is case-sensitive.
        if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && requireView().findViewById<SwitchCompat?>(R.id.enable_main_single_ssid_band) != null) {
            requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = ssid24g == ssid5g
        }
        updateMainCardUIVisibility()
    }

    private fun updateGuestCardFromDB() {
        var guestNetwork: WifiGuestDBModel? = null
        val guestNetwork5ghz = NetworkMapDBOperations.getGuestNetworkFromBand(dbHelper, "5Ghz")
        val guestNetwork24ghz = NetworkMapDBOperations.getGuestNetworkFromBand(dbHelper, "2.4Ghz")

        if (!guestNetwork5ghz.isNullOrEmpty()) {
            if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                guestNetwork = guestNetwork5ghz[0]
            }
        }
        if (!guestNetwork24ghz.isNullOrEmpty()) {
            if (NetworkSettingUI.guestNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                guestNetwork = guestNetwork24ghz[0]
            }
        }

        // If the guest band matches neither list, nothing is shown or cached, and the visibility
        // step still runs.
        if (guestNetwork != null) {
            if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                // Only "1" counts as enabled, so "0", null or any other value clears the switch.
                // isGuestNetworkState changes only when the switch exists.
                requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = guestNetwork.enable == "1"
                isGuestNetworkState = guestNetwork.enable == "1"
            }
            if (requireView().findViewById<TextView?>(R.id.guest_network_wifi_ssid) != null) {
                // toString() on a null ssidname shows the text "null". The same applies to the
                // passphrase below.
                requireView().findViewById<TextView>(R.id.guest_network_wifi_ssid).text = guestNetwork.ssidname.toString()
            }
            if (requireView().findViewById<TextView?>(R.id.guest_network_wifi_password) != null) {
                requireView().findViewById<TextView>(R.id.guest_network_wifi_password).text = guestNetwork.passphrase.toString()
            }
            if (requireView().findViewById<TextView?>(R.id.tvSecurityTypeGuest) != null) {
                requireView().findViewById<TextView>(R.id.tvSecurityTypeGuest).text = guestNetwork.securityMode
                if (guestNetwork.securityMode != null && guestNetwork.securityMode!!.contains(ArrisUtils.SecurityModeTypes.OPEN.getSecurityMode(), ignoreCase = true)) {
                    if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.GONE
                    }
                } else {
                    if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.VISIBLE
                    }
                }
            }
            // KEY_GUEST_NETWORK_SECURITY is read back by showGuestCardUI. That method therefore
            // shows a stale mode if it runs before this one.
            Hawk.put("KEY_GUEST_NETWORK_SSID", guestNetwork.ssidname)
            Hawk.put("KEY_GUEST_NETWORK_PASSWORD", guestNetwork.passphrase)
            Hawk.put("KEY_GUEST_NETWORK_SECURITY", guestNetwork.securityMode)
        }
        updateGuestCardUIVisibility()
    }

    /**
     * Collapses the guest card. guest_ssid_view is not touched here.
     */
    private fun hideGuestCardUI() {
        if (requireView().findViewById<AppCompatImageView?>(R.id.guest_network_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setImageResource(R.drawable.plus_icon)
        }
        if (requireView().findViewById<LinearLayout?>(R.id.frequencySelectorGuest) != null) {
            requireView().findViewById<LinearLayout>(R.id.frequencySelectorGuest).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout?>(R.id.guest_enable_ll) != null) {
            requireView().findViewById<LinearLayout>(R.id.guest_enable_ll).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout?>(R.id.main_wifi_security_type_guest) != null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type_guest).visibility = View.GONE
        }
        if (requireView().findViewById<TextView?>(R.id.share_guest_network) != null) {
            requireView().findViewById<TextView>(R.id.share_guest_network).visibility = View.GONE
        }
        if (requireView().findViewById<AppCompatImageView?>(R.id.guest_network_wifi_edit_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).visibility = View.GONE
        }
    }

    /**
     * Expands the guest card. The detail rows depend on the guest switch, and the security check
     * uses the mode cached in Hawk instead of re-reading the database.
     */
    private fun showGuestCardUI() {
        if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked) {
                if (Hawk.get<String>("KEY_GUEST_NETWORK_SECURITY", "").contains(ArrisUtils.SecurityModeTypes.OPEN.getSecurityMode(), ignoreCase = true)) {
                    if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.GONE
                    }
                } else {
                    if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.VISIBLE
                    }
                }
                if (requireView().findViewById<LinearLayout?>(R.id.main_wifi_security_type_guest) != null) {
                    requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type_guest).visibility = View.VISIBLE
                }
                if (requireView().findViewById<TextView?>(R.id.share_guest_network) != null) {
                    requireView().findViewById<TextView>(R.id.share_guest_network).visibility = View.VISIBLE
                }
            } else {
                // With the guest network off, the SSID row is hidden as well. This method never
                // sets it visible again, even after the switch is turned back on.
                if (requireView().findViewById<LinearLayout?>(R.id.guest_ssid_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility = View.GONE
                }
                if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.GONE
                }
                if (requireView().findViewById<LinearLayout?>(R.id.main_wifi_security_type_guest) != null) {
                    requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type_guest).visibility = View.GONE
                }
                if (requireView().findViewById<TextView?>(R.id.share_guest_network) != null) {
                    requireView().findViewById<TextView>(R.id.share_guest_network).visibility = View.GONE
                }
            }
        }
        // These rows are shown whatever the switch state, so the user can still reach the enable
        // toggle and edit icon.
        if (requireView().findViewById<AppCompatImageView?>(R.id.guest_network_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
        }
        if (requireView().findViewById<LinearLayout?>(R.id.frequencySelectorGuest) != null) {
            requireView().findViewById<LinearLayout>(R.id.frequencySelectorGuest).visibility = View.VISIBLE
        }
        if (requireView().findViewById<LinearLayout?>(R.id.guest_enable_ll) != null) {
            requireView().findViewById<LinearLayout>(R.id.guest_enable_ll).visibility = View.VISIBLE
        }
        if (requireView().findViewById<AppCompatImageView?>(R.id.guest_network_wifi_edit_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).visibility = View.VISIBLE
        }
    }

}

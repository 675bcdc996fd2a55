package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.DevicePriorityFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.generalsetting.GeneralSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.LanSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.timezone.TimeZoneSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wansettings.WanSettingsFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.orhanobut.hawk.Hawk

// Handles the view clicks of the network settings screen (Wi-Fi, band steering, guest and main network).
@MvpContract(
    model = NetworkSettingModel::class,
    presenter = NetworkSettingPresenter::class
)
/**
 * Also serves as its own touch, check-change, feedback and dialog-navigation listener; dialogs are
 * given this to report the user's choice.
 */
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
    InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView, OnDialogNavigationListener {
    private var isGuestNetworkState = false
    private var timeZoneIdentifier = ""
    private var ssid24g = ""
    private var ssid5g = ""
    /**
     * A Handler built without arguments binds to the Looper of the thread that creates this
     * fragment.
     */
    private val mHandler: Handler = Handler()
    /**
     * Posted on mHandler; each run calls getNetworkCall. It is removed before moving to the
     * advanced, time zone and speed test screens.
     */
    private val networkUpdateTask: Runnable = object : Runnable {
        override fun run() {
            getNetworkCall()
        }
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ca_main_ll -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(GOBAdvanceNetworkSettingFragment())
                // Stop both pending callbacks before leaving, so neither networkDataSync nor
                // getNetworkCall runs for a screen that is no longer shown.
                mHandler.removeCallbacks(networkDataSync)
                mHandler.removeCallbacks(networkUpdateTask)
            }
            R.id.card_main_network_setting -> {
                // The expanded state lives on NetworkSettingUI, not on this instance, so it
                // outlasts this fragment being recreated.
                NetworkSettingUI.mainWifiView =
                    !NetworkSettingUI.mainWifiView
                updateMainCardUIVisibility()
            }
            R.id.card_guest_network_setting -> {
                NetworkSettingUI.guestWifiView =
                    !NetworkSettingUI.guestWifiView
                updateGuestCardUIVisibility()
            }
            R.id.card_network_setting -> {
                NetworkSettingUI.networkSettingView =
                    !NetworkSettingUI.networkSettingView
                updateNetworkSettingCardUIVisibility()
            }
            R.id.layoutTimeZone -> {
                mHandler.removeCallbacks(networkDataSync)
                mHandler.removeCallbacks(networkUpdateTask)
                val mFragment = TimeZoneSettingFragment()
                val bundle = Bundle()
                // The current zone is handed over under "KEY_TIME_ZONE_IDENTIFIER";
                // timeZoneIdentifier stays empty until it has been set.
                bundle.putString(
                    "KEY_TIME_ZONE_IDENTIFIER",
                    timeZoneIdentifier
                )
                mFragment.setArguments(bundle)
                navigationListener.getForDashboard().loadFragmentReplace(mFragment)
            }
            R.id.ll_main_extended_network_setting -> {
                NetworkSettingUI.extendedWifiView =
                    !NetworkSettingUI.extendedWifiView
                updateExtendedBandNetworkUIVisibility()
            }
            R.id.main_network_share -> {
                // Hawk returns the given empty default when a key is missing, so the dialog then
                // opens with blank fields instead of failing.
                val mainNetworkSsid =
                    Hawk.get("KEY_MAIN_NETWORK_SSID", "")
                val mainNetworkPassword = Hawk.get(
                    "KEY_MAIN_NETWORK_PASSWORD", ""
                )
                val mainNetworkSecurity = Hawk.get(
                    "KEY_MAIN_NETWORK_SECURITY_TYPE", ""
                )
                // "BOTH" only when both SSIDs are non-empty and equal, e.g. ssid24g = ssid5g =
                // "Home". An empty or differing pair, such as "Home" and "Home-5G", falls back to
                // NetworkSettingUI.mainNetworkBand.
                val bandType = if (ssid24g.length > 0 && ssid5g.length > 0 && ssid24g == ssid5g) {
                    "BOTH"
                } else {
                    NetworkSettingUI.mainNetworkBand
                }
                showEditNetworkDialog(
                    mainNetworkSsid,
                    mainNetworkPassword,
                    "SETTING",
                    "Main",
                    bandType,
                    mainNetworkSecurity
                )
            }
            R.id.guest_network_share -> {
                val guestNetworkSsid =
                    Hawk.get("KEY_GUEST_NETWORK_SSID", "")
                val guestNetworkPassword = Hawk.get(
                    "KEY_GUEST_NETWORK_PASSWORD", ""
                )
                val guestNetworkSecurity = Hawk.get(
                    "KEY_GUEST_NETWORK_SECURITY", ""
                )
                // The guest network passes an empty band type; only the main network distinguishes
                // bands.
                showEditNetworkDialog(
                    guestNetworkSsid,
                    guestNetworkPassword,
                    "GUEST_API_CALL",
                    "Guest",
                    "",
                    guestNetworkSecurity
                )
            }
            R.id.share_guest_network -> {
                // Open networks get a message without the password part
                val shareFormat =
                    if (Hawk.get("KEY_GUEST_NETWORK_SECURITY", "")
                            .contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode, true)
                    ) {
                        getString(R.string.share_network_open_mesage)
                    } else {
                        getString(R.string.share_network_mesage)
                    }
                // Both formats get the same two arguments. String.format ignores any argument the
                // format does not consume, so the open-network text can leave out the password.
                val shareText = String.format(
                    shareFormat,
                    Hawk.get<Any?>("KEY_GUEST_NETWORK_SSID"),
                    Hawk.get<Any?>("KEY_GUEST_NETWORK_PASSWORD")
                )
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "Guest Access Detail")
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                // The chooser is titled with the app name.
                startActivity(Intent.createChooser(intent, resources.getString(R.string.app_name)))
            }
            // By the time onClick runs, the switch has already flipped, so isChecked here is the
            // state the user asked for.
            R.id.enable_main_single_ssid_band -> {
                val singleSsidSwitch = view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                if (singleSsidSwitch != null) {
                    // Cancel the pending networkDataSync before the change is sent.
                    mHandler.removeCallbacks(networkDataSync)
                    if (singleSsidSwitch.isChecked) {
                        enableDisableSingleSSID(true)
                    } else {
                        // Turning single SSID off while steering is on asks for confirmation
                        // first. G34 and G36 read the client steering switch; every other model
                        // reads the band steering switch.
                        when (Hawk.get<String?>("SELECTED_MODEM")) {
                            "G34", "G36" -> {
                                if (view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isChecked) {
                                    val mAlertDialog = GeneralSettingUtil()
                                    context?.let {
                                        mAlertDialog.diable_single_band_string(
                                            it,
                                            getString(R.string.diable_band_steering),
                                            getString(R.string.single_ssid),
                                            getString(R.string.ok),
                                            getString(R.string.cancel),
                                            this
                                        )
                                    }
                                } else {
                                    enableDisableSingleSSID(false)
                                }
                            }
                            else -> {
                                if (view!!.findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable).isChecked) {
                                    val mAlertDialog =
                                        GeneralSettingUtil()
                                    context?.let {
                                        mAlertDialog.diable_single_band_string(
                                            it,
                                            getString(R.string.diable_band_steering),
                                            getString(R.string.single_ssid),
                                            getString(R.string.ok),
                                            getString(R.string.cancel),
                                            this
                                        )
                                    }
                                } else {
                                    enableDisableSingleSSID(false)
                                }
                            }
                        }
                    }
                    // Undo the toggle the click already applied, so the switch keeps showing its
                    // previous state while the request or the confirmation dialog decides. The
                    // branches above read isChecked before this line, so moving it up would invert
                    // the requested state.
                    singleSsidSwitch.isChecked =
                        !singleSsidSwitch.isChecked
                }
                updateMainCardUIVisibility()
            }
            // On Puma6 devices the guest network is not switched from here. An error dialog points
            // to the web UI and the switch is reset.
            R.id.guest_network_enable_disable -> if (ArrisUtils.isPuma6Device()) {
                val mAlertDialog = AlertDialogUtil()
                mAlertDialog.errorDialog(
                    getString(R.string.enable_guest_network_using_web_ui), requireContext(), true
                )
                // Put the switch back to the last known guest state, undoing the click.
                if (isGuestNetworkState) {
                    view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = true
                } else if (!isGuestNetworkState) {
                    view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = false
                }
            } else {
                val guestNetworkSwitch = view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                if (guestNetworkSwitch != null) {
                    mHandler.removeCallbacks(networkDataSync)
                    // enableGuestNetwork takes the flag as the string "1" or "0", not a Boolean.
                    if (guestNetworkSwitch.isChecked) { //Enable Guest Network
                        enableGuestNetwork("1")
                    } else { //Disable Guest Network
                        enableGuestNetwork("0")
                    }
                }
            }
            R.id.band_steering_info_gw -> {
                val mAlertDialog = GeneralSettingUtil()
                context?.let {
                    mAlertDialog.infoDialog(
                        it, getString(R.string.band_steering_info_message), getString(
                            R.string.band_steering
                        ), getString(R.string.ok), getString(R.string.cancel)
                    )
                }
            }
            R.id.wideband_mode_info_gw -> {
                val mAlertDialog = GeneralSettingUtil()
                context?.let {
                    mAlertDialog.infoDialog(
                        it, getString(R.string.wide_band_mode_info_message), getString(
                            R.string.wide_band_mode_title
                        ), getString(R.string.ok), getString(R.string.cancel)
                    )
                }
            }
            R.id.band_steering_enable_disable_gw, R.id.client_steering_enable_disable -> {
                val enableDisable: Boolean
                // Steering can only change while single SSID is on. Otherwise both steering
                // switches are forced off and an error dialog is shown.
                if (view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked) {
                    // The model-specific switch already holds the requested state. It goes to the
                    // confirmation dialog under "BAND_STEERING", with this fragment receiving the
                    // answer.
                    enableDisable =
                        when (Hawk.get<String?>("SELECTED_MODEM")) {
                            "G34", "G36" ->
                                view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isChecked
                            else ->
                                view!!.findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable).isChecked
                        }
                    val mStringBuilder = AlertDialogUtil()
                    context?.let {
                        mStringBuilder.saveWideBandDialog(
                            it,
                            getString(R.string.band_steering_warning_message),
                            getString(R.string.alert),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            this,
                            enableDisable,
                            "BAND_STEERING"
                        )
                    }
                    updateMainCardUIVisibility()
                    updateNetworkSettingCardUIVisibility()
                } else {
                    val clientSteeringSwitch = view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                    if (clientSteeringSwitch != null) {
                        clientSteeringSwitch.isChecked = false
                    }
                    val bandSteeringSwitch = view!!.findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)
                    if (bandSteeringSwitch != null) {
                        bandSteeringSwitch.isChecked = false
                    }
                    val mAlertDialog = AlertDialogUtil()
                    context?.let {
                        mAlertDialog.errorSetFailDialog(
                            getString(R.string.str_enable_bandsteering_error_msg), it
                        )
                    }
                }
            }
            R.id.wideband_network_enable_disable -> {
                val widebandSwitch = view!!.findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                if (widebandSwitch != null) {
                    val mStringBuilder = AlertDialogUtil()
                    context?.let {
                        // The wideband change goes through the same confirmation dialog, keyed
                        // "DFS_MODE", with the switch's new state.
                        mStringBuilder.saveWideBandDialog(
                            it,
                            getString(R.string.wideBand_warning_message),
                            getString(R.string.alert),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            this,
                            view!!.findViewById<SwitchCompat>(R.id.wideband_network_enable_disable).isChecked,
                            "DFS_MODE"
                        )
                    }
                }
            }
            R.id.main_wifi_password_show_hide -> {
                val mainWifiPasswordShowHide =
                    view!!.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)
                val mainWifiPassword = view!!.findViewById<TextView>(R.id.main_wifi_password)
                if (mainWifiPasswordShowHide != null && mainWifiPassword != null) {
                    // The tag records the current state: "HIDE" means the password is shown in
                    // plain text, so this click masks it and sets "SHOW". Any other tag reveals
                    // it.
                    if ("HIDE" == mainWifiPasswordShowHide.tag
                            .toString()
                    ) {
                        mainWifiPassword.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                        mainWifiPasswordShowHide.tag = "SHOW"
                        mainWifiPasswordShowHide.setImageResource(R.drawable.ic_hide_password_black)
                    } else {
                        mainWifiPassword.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                        mainWifiPasswordShowHide.tag = "HIDE"
                        mainWifiPasswordShowHide.setImageResource(R.drawable.ic_show_password_black)
                    }
                }
            }
            R.id.guest_network_password_show_hide -> {
                val guestNetworkPasswordShowHide =
                    view!!.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)
                val guestNetworkWifiPassword = view!!.findViewById<TextView>(R.id.guest_network_wifi_password)
                if (guestNetworkPasswordShowHide != null && guestNetworkWifiPassword != null) {
                    if ("HIDE" == guestNetworkPasswordShowHide.tag
                            .toString()
                    ) {
                        guestNetworkWifiPassword.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                        guestNetworkPasswordShowHide.tag = "SHOW"
                        guestNetworkPasswordShowHide.setImageResource(R.drawable.ic_hide_password_black)
                    } else {
                        guestNetworkWifiPassword.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                        guestNetworkPasswordShowHide.tag = "HIDE"
                        guestNetworkPasswordShowHide.setImageResource(R.drawable.ic_show_password_black)
                    }
                }
            }
            R.id.multi_speed_test -> {
                // Added rather than replaced, so this fragment stays underneath the speed test;
                // its callbacks are still cancelled.
                navigationListener.getForDashboard().loadFragmentAdd(MultiSpeedTestFragment())
                mHandler.removeCallbacks(networkDataSync)
                mHandler.removeCallbacks(networkUpdateTask)
            }
            R.id.lan_setting -> {
                navigationListener.getForDashboard().loadFragmentReplace(LanSettingFragment())
            }
            R.id.wan_setting -> {
                navigationListener.getForDashboard().loadFragmentReplace(WanSettingsFragment())
            }
            R.id.device_priority -> {
                navigationListener.getForDashboard().loadFragmentReplace(DevicePriorityFragment())
            }
            R.id.general_setting -> {
                navigationListener.getForDashboard().loadFragmentReplace(GeneralSettingFragment())
            }
            else -> {
            }
        }
    }
}

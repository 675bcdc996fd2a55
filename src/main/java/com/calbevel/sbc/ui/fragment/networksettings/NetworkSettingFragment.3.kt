package com.calbevel.sbc.ui.fragment.networksettings

import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.DevicePriorityFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.generalsetting.GeneralSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.LanSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.timezone.TimeZoneSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wansettings.WanSettingsFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkSettingUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.orhanobut.hawk.Hawk

// This file shows one part of the NetworkSettingFragment class: the click handling for its views,
// with the state that it reads and writes. The members used here but declared elsewhere in the class are:
// fun updateEventAttributes()
// private fun enableGuestNetwork()
// private fun guestNetworkWarningAlert(enabled: Boolean)
@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView, OnDialogNavigationListener,
    NetworkSettingView {
    /**
     * These stay empty until loaded. Empty values never count as a single SSID in the checks
     * below.
     */
    private var ssid24g = ""
    private var ssid5g = ""
    private var timeZoneIdentifier = ""
    private var guestSSID = ""
    private var guestPassword = ""
    private var guestEnable = false
    private var showFailedError: Boolean = false
    /**
     * Set to true when the main network edit dialog opens.
     */
    private var stopTimer = false
    /**
     * Handler() binds to the looper of the thread that constructs the fragment.
     */
    private val mHandler = Handler()
    private lateinit var mInAppConfig: GlobalConfig
    /**
     * Posted on mHandler. Removed before the main network edit dialog opens.
     */
    private val guestNetworkSync: Runnable = Runnable {
        presenter?.getGuestWifi24G()
    }
    /**
     * Sent with each analytics event here. updateEventAttributes is called right before every
     * logEvent.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.network_setting_tab -> {
                // When either view is missing, the stored expanded state is left unchanged. Flag
                // and views therefore don't drift apart.
                if (view?.findViewById<AppCompatImageView>(R.id.network_setting_plus_icon) != null && view?.findViewById<View>(R.id.network_setting_details) != null) {

                    // The expanded state lives on NetworkSettingUI, not on this fragment.
                    if (NetworkSettingUI.networkSettingView) {
                        NetworkSettingUI.networkSettingView = false
                        view?.findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)?.setImageResource(R.drawable.plus_icon)
                        val lanSettingLayout = view?.findViewById<View>(R.id.network_setting_details)
                        lanSettingLayout?.visibility = View.GONE

                    } else {

                        NetworkSettingUI.networkSettingView = true

                        view?.findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)?.setImageResource(R.drawable.ic_collaps_icon)
                        val lanSettingLayout = view?.findViewById<View>(R.id.network_setting_details)
                        lanSettingLayout?.visibility = View.VISIBLE
                    }
                }
            }
            R.id.network_setting_arrow -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(GeneralSettingFragment())
            }

            R.id.main_wifi_plus_icon -> {
                if (view?.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon) != null && view?.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon) != null && view?.findViewById<LinearLayout>(R.id.main_wifi_password_view) != null) {
                    if (NetworkSettingUI.mainWifiView) {
                        NetworkSettingUI.mainWifiView = false
                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)?.setImageResource(R.drawable.plus_icon)
                        // The radio group and the single SSID and security rows are hidden on
                        // collapse only for WC4T or a Mesh category, matched case-insensitively.
                        // Other models keep them as they were.
                        if (ArrisUtils.getRouterSelectedModel() == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)) {
                            view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.GONE
                            view?.findViewById<LinearLayout>(R.id.single_ssid_band_view)?.visibility = View.GONE
                            view?.findViewById<LinearLayout>(R.id.main_wifi_security_type)?.visibility = View.GONE
                        }

                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)?.visibility = View.GONE
                        view?.findViewById<LinearLayout>(R.id.main_wifi_password_view)?.visibility = View.GONE

                    } else {
                        NetworkSettingUI.mainWifiView = true
                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)?.setImageResource(R.drawable.ic_collaps_icon)
                        if (ArrisUtils.getRouterSelectedModel() == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)) {
                            view?.findViewById<LinearLayout>(R.id.single_ssid_band_view)?.visibility = View.VISIBLE
                            view?.findViewById<LinearLayout>(R.id.main_wifi_security_type)?.visibility = View.GONE

                            // Empty names never count as a match. The single SSID switch is on
                            // only when both bands report the same non-empty SSID.
                            if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g) {
                                LoggerUtil.loggerCustomResponse("Network", "$ssid24g==$ssid5g")
                                view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked = true
                                view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.GONE
                            } else {
                                view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked = false
                                view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.VISIBLE
                            }
                        }
                        // The edit icon and password row appear only when both SSID and password
                        // are stored. Otherwise they stay hidden after expanding.
                        if (Hawk.get<Any?>("KEY_MAIN_NETWORK_SSID") != null && Hawk.get<Any?>("KEY_MAIN_NETWORK_PASSWORD") != null) {
                            view?.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)?.visibility = View.VISIBLE
                            view?.findViewById<LinearLayout>(R.id.main_wifi_password_view)?.visibility = View.VISIBLE
                        }

                        // The analytics event is sent only when the section expands, not when it
                        // collapses.
                        updateEventAttributes()
                        getAnalyticsManager().logEvent("Main_Network_Settings_Changed", customAttributeMap)
                    }
                }
            }
            R.id.main_wifi_edit_icon -> {
                // This needs the security type as well. An edit icon shown by the check on the
                // expand path does nothing when that key is missing.
                if (Hawk.contains("KEY_MAIN_NETWORK_SSID") && Hawk.contains("KEY_MAIN_NETWORK_PASSWORD") && Hawk.contains("KEY_MAIN_NETWORK_SECURITY_TYPE")) {
                    // Pending guestNetworkSync posts are removed so getGuestWifi24G does not run
                    // from this handler once the edit dialog is opening.
                    stopTimer = true
                    mHandler.removeCallbacks(guestNetworkSync)
                    // An empty tag is passed while single SSID is on. Otherwise the current main
                    // band is passed. This throws if the single SSID switch is not in the layout.
                    val getTag = if (view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked!!) "" else NetworkSettingUI.mainNetworkBand
                    context?.let { ctx ->
                        AlertDialogUtil().showNetworkView(Hawk.get("KEY_MAIN_NETWORK_SSID", ""), Hawk.get("KEY_MAIN_NETWORK_PASSWORD", ""), "SETTING", ctx, presenter, "Main", this, dbHelper!!, activity, getTag,
                            Hawk.get("KEY_MAIN_NETWORK_SECURITY_TYPE", ""),
                            NetworkSettingUtils.getSecurityDataForParticularModel(ArrisUtils.getRouterSelectedModel(), dbHelper!!))
                    }
                }
            }
            R.id.main_wifi_password_show_hide -> {
                if (view?.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide) != null && view?.findViewById<TextView>(R.id.main_wifi_password) != null) {
                    // A "HIDE" tag means the password is currently readable, so a tap masks it. An
                    // icon with no tag reads as "null" and takes the else branch, which shows the
                    // password.
                    if (view?.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)?.tag.toString() == "HIDE") {
                        view?.findViewById<TextView>(R.id.main_wifi_password)?.transformationMethod = PasswordTransformationMethod.getInstance()
                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)?.tag = "SHOW"
                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)?.setImageResource(R.drawable.ic_hide_password_black)
                    } else {
                        view?.findViewById<TextView>(R.id.main_wifi_password)?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)?.tag = "HIDE"
                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)!!.setImageResource(R.drawable.ic_show_password_black)
                    }
                }
            }
            R.id.extended_wifi_tab -> {
                if (view?.findViewById<AppCompatImageView>(R.id.extended_network_plus_icon) != null && view?.findViewById<AppCompatImageView>(R.id.wideband_info_icon) != null && view?.findViewById<SwitchCompat>(R.id.wideband_network_enable_disable) != null && view?.findViewById<AppCompatImageView>(R.id.client_steering_info_icon) != null && view?.findViewById<SwitchCompat>(
                        R.id.client_steering_enable_disable
                    ) != null
                ) {
                    if (NetworkSettingUI.extendedWifiView) {
                        NetworkSettingUI.extendedWifiView = false
                        view?.findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)?.setImageResource(R.drawable.plus_icon)
                        view?.findViewById<LinearLayout>(R.id.extended_wifi_view)?.visibility = View.GONE
                    } else {
                        NetworkSettingUI.extendedWifiView = true
                        view?.findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)?.setImageResource(R.drawable.ic_collaps_icon)
                        view?.findViewById<LinearLayout>(R.id.extended_wifi_view)?.visibility = View.VISIBLE
                    }
                }
            }
            R.id.wideband_info_icon -> {
                context?.let {
                    GeneralSettingUtil().infoDialog(it, getString(R.string.wide_band_mode_info_message), getString(R.string.wide_band_mode_title), getString(R.string.ok), getString(R.string.cancel))
                }
            }
            R.id.wideband_network_enable_disable -> {

                if (view?.findViewById<SwitchCompat>(R.id.wideband_network_enable_disable) != null) {
                    context?.let {
                        // The switch's new checked state is passed with the "DFS_MODE" key. The
                        // dialog decides what is saved.
                        AlertDialogUtil().saveWideBandDialog(
                            it, getString(R.string.wideBand_warning_message), getString(R.string.alert), getString(R.string.ok), getString(R.string.cancel), this, view?.findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)?.isChecked!!, "DFS_MODE"
                        )
                    }
                }
            }

            R.id.client_steering_info_icon -> {
                context?.let {
                    GeneralSettingUtil().infoDialog(it, getString(R.string.band_steering_info_message), getString(R.string.band_steering), getString(R.string.ok), getString(R.string.cancel))
                }
            }

            R.id.client_steering_enable_disable -> {
                if (view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {

                    context?.let {
                        // This uses the same dialog as wide band, told apart by the
                        // "BAND_STEERING" key.
                        AlertDialogUtil().saveWideBandDialog(
                            it, getString(R.string.band_steering_warning_message), getString(R.string.alert), getString(R.string.ok), getString(R.string.cancel), this, view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked!!, "BAND_STEERING"
                        )
                    }
                }
            }

            R.id.guest_network_enable_disable -> {
                // The event is logged on every tap of this switch, before the view check and in
                // both directions.
                updateEventAttributes()
                getAnalyticsManager().logEvent("Guest_Network_Settings_Changed", customAttributeMap)
                if (view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
                    // A SwitchCompat has already toggled when onClick runs, so isChecked is the
                    // state the user just chose.
                    if (view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)?.isChecked!!) {
                        // Enabling the guest network may first ask for in-app feedback
                        try {
                            mInAppConfig = ArrisUtils.fetchGlobalConfigurationModel()
                            // A config with no inAppFeedback or no rule throws here and lands in
                            // the catch. In that case enableGuestNetwork is not reached.
                            val feedbackRule = mInAppConfig.inAppFeedback?.feedbackRule!!
                            // When the feedback rule passes, the feedback dialog is shown instead
                            // of calling enableGuestNetwork in this branch.
                            if (ArrisUtils.validateInAppFeedbackRule(requireContext(), feedbackRule)) {
                                ArrisApplication.instance.inAppFeedbackManager.onFeedbackPromptShown()
                                // The count starts at 0 when absent, so the first prompt stores 1.
                                Hawk.put("feedback_display_count", Hawk.get("feedback_display_count", 0) + 1)
                                Hawk.put("come_from_gob_or_parental_control", false)
                                AlertDialogUtil().showInAppFeedbackDialog(requireContext(), this)
                            } else {
                                enableGuestNetwork()
                            }
                        } catch (e: Exception) {
                            Log.d("INAPPFEEBACK", "INAPPFEEBACK exception$e")
                        }
                    } else if (Hawk.contains("KEY_GUEST_NETWORK_SSID")) {
                        val savedGuestSsid = Hawk.get<CharSequence?>("KEY_GUEST_NETWORK_SSID")
                        if (!savedGuestSsid.isNullOrEmpty()) {
                            // This branch runs only with the switch now off, so the first test
                            // holds only when guestEnable is true. The warning also needs the
                            // guestSSID and guestPassword fields to match the stored values, and a
                            // stored security setting. Otherwise the switch just stays off with no
                            // alert.
                            if (!guestEnable == view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)?.isChecked!!
                                && guestSSID == Hawk.get("KEY_GUEST_NETWORK_SSID", "")
                                && guestPassword == Hawk.get("KEY_GUEST_NETWORK_PASSWORD", "")
                                && Hawk.contains("KEY_GUEST_NETWORK_SECURITY")
                            ) {
                                guestNetworkWarningAlert(view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)?.isChecked!!)
                            }
                        }
                    }
                }
            }

            R.id.guest_network_plus_icon -> {
                if (view?.findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null && view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null && view?.findViewById<LinearLayout>(R.id.guest_ssid_view) != null && view?.findViewById<TextView>(R.id.share_guest_network) != null && view?.findViewById<LinearLayout>(
                        R.id.guest_password_view
                    ) != null && view?.findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null
                ) {

                    updateEventAttributes()
                    getAnalyticsManager().logEvent("Guest_Network_Settings_Changed", customAttributeMap)

                    if (NetworkSettingUI.guestWifiView) {
                        NetworkSettingUI.guestWifiView = false
                        view?.findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)?.setImageResource(R.drawable.plus_icon)
                        // On collapse, the SSID row stays visible while the guest network is
                        // enabled. The edit icon, password and share rows always hide.
                        if (view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)?.isChecked!!) {
                            view?.findViewById<LinearLayout>(R.id.guest_ssid_view)?.visibility = View.VISIBLE
                        } else {
                            view?.findViewById<LinearLayout>(R.id.guest_ssid_view)?.visibility = View.GONE
                        }
                        view?.findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)?.visibility = View.GONE
                        view?.findViewById<LinearLayout>(R.id.guest_password_view)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.share_guest_network)?.visibility = View.GONE


                    } else {
                        NetworkSettingUI.guestWifiView = true
                        view?.findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)?.setImageResource(R.drawable.ic_collaps_icon)

                        // On expand with the guest network enabled, the SSID row keeps its current
                        // visibility. Only the edit, password and share rows are shown.
                        if (view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)?.isChecked!!) {
                            view?.findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)?.visibility = View.VISIBLE
                            view?.findViewById<LinearLayout>(R.id.guest_password_view)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.share_guest_network)?.visibility = View.VISIBLE
                        } else {
                            view?.findViewById<LinearLayout>(R.id.guest_ssid_view)?.visibility = View.GONE
                            view?.findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)?.visibility = View.GONE
                            view?.findViewById<LinearLayout>(R.id.guest_password_view)?.visibility = View.GONE
                            view?.findViewById<TextView>(R.id.share_guest_network)?.visibility = View.GONE
                        }
                    }
                }
            }
            R.id.guest_network_password_show_hide -> {
                if (view?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide) != null && view?.findViewById<TextView>(R.id.guest_network_wifi_password) != null) {
                    if (view?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)?.tag.toString() == "HIDE") {
                        view?.findViewById<TextView>(R.id.guest_network_wifi_password)?.transformationMethod = PasswordTransformationMethod.getInstance()
                        view?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)?.tag = "SHOW"
                        view?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)!!.setImageResource(R.drawable.ic_hide_password_black)
                    } else {
                        view?.findViewById<TextView>(R.id.guest_network_wifi_password)?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        view?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)!!.tag = "HIDE"
                        view?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)!!.setImageResource(R.drawable.ic_show_password_black)
                    }
                }
            }
            R.id.guest_password_view -> {
                if (Hawk.contains("KEY_GUEST_NETWORK_SSID") && Hawk.contains("KEY_GUEST_NETWORK_PASSWORD") && Hawk.contains("KEY_GUEST_NETWORK_SECURITY")) {
                    context?.let { ctx ->
                        AlertDialogUtil().showNetworkView(Hawk.get("KEY_GUEST_NETWORK_SSID"), Hawk.get("KEY_GUEST_NETWORK_PASSWORD"), "GUEST_NETWORK_MODE",
                            ctx, presenter, "Guest", this, dbHelper!!, activity, "", Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""),
                            NetworkSettingUtils.getSecurityDataForParticularModel(ArrisUtils.getRouterSelectedModel(), dbHelper!!))
                    }
                }
            }
            R.id.share_guest_network -> {
                // The shared text holds the stored guest SSID and password in readable form.
                val msgZipCode = String.format(getString(R.string.share_network_mesage), Hawk.get<Any>("KEY_GUEST_NETWORK_SSID"), Hawk.get<Any>("KEY_GUEST_NETWORK_PASSWORD"))
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Guest Access Detail")
                shareIntent.putExtra(Intent.EXTRA_TEXT, msgZipCode)
                startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.app_name)))
            }
            R.id.enable_main_single_ssid_band -> {
                if (view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band) != null) {
                    if (view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked!!) {
                        view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.GONE
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isEnabled = true
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.alpha = 1f
                        // When both bands already carry the same non-empty SSID, nothing is sent
                        // to the router. The radio group and the client steering switch are still
                        // updated above this return.
                        if(ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g) {return }
                        val mainNetwork5G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
                        val mainNetwork24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
                        // A request is sent only when both bands have a main-network row.
                        // Otherwise the switch and the views stay changed, but the router is not
                        // told.
                        if (!mainNetwork5G.isNullOrEmpty() && !mainNetwork24G.isNullOrEmpty()) {
                            // The 5G credentials are stored under the UPDATED keys before the
                            // request goes out.
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", mainNetwork5G[0].ssidName)
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_PASSWORD", mainNetwork5G[0].passPhrase)
                            NetworkSettingUI.mainNetworkBand = "5Ghz"
                            // The flag is true only when defaultError is 2 or 0. Any other value
                            // leaves it false.
                            showFailedError = ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
                            // With single SSID on, the 2.4Ghz band gets the 5G name unchanged. For
                            // example, a 5G SSID "Home" gives "Home" on 2.4Ghz, with the 5G
                            // passphrase and security mode.
                            presenter.setWiFiSetAll(mainNetwork5G[0].ssidName!!, mainNetwork5G[0].passPhrase!!, mainNetwork5G[0].securityMode!!, "2.4Ghz")
                        }
                    } else {
                        // While client steering is on, turning single SSID off only opens a
                        // confirmation dialog. The radio group, the steering switch and the router
                        // are left untouched here.
                        if (view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked!!) {
                            context?.let {
                                GeneralSettingUtil().diable_single_band_string(it, getString(R.string.diable_band_steering), getString(R.string.single_ssid), getString(R.string.ok), getString(R.string.cancel), this)
                            }
                        } else {
                        view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.VISIBLE
                        // Client steering can't be changed while the bands have separate SSIDs.
                        // The switch is disabled and dimmed to 0.6.
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isEnabled = false
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.alpha = 0.6f
                        val mainNetwork5G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
                        val mainNetwork24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
                        if (!mainNetwork5G.isNullOrEmpty() && !mainNetwork24G.isNullOrEmpty()) {
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", mainNetwork5G[0].ssidName)
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_PASSWORD", mainNetwork5G[0].passPhrase)
                            NetworkSettingUI.mainNetworkBand = "5Ghz"
                            showFailedError = ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
                            // Turning single SSID off renames the 2.4Ghz band to the 5G name plus
                            // "_2.4". For example, "Home" becomes "Home_2.4". Password and
                            // security mode stay those of 5G.
                            presenter.setWiFiSetAll(mainNetwork5G[0].ssidName!! + "_2.4", mainNetwork5G[0].passPhrase!!, mainNetwork5G[0].securityMode!!, "2.4Ghz")
                        }
                        }
                    }
                }
            }
            R.id.lan_settings_tab -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(LanSettingFragment())
            }
            R.id.parental_control_tab -> {
                val timeZoneFragment = TimeZoneSettingFragment()
                val b = Bundle()
                // timeZoneIdentifier is still an empty string if it has not been set before this
                // tab is opened.
                b.putString("KEY_TIME_ZONE_IDENTIFIER", timeZoneIdentifier)
                timeZoneFragment.arguments = b
                getNavigationListener().getForDashboard().loadFragmentReplace(timeZoneFragment)
            }
            R.id.device_priority_tab -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(DevicePriorityFragment())
            }
            R.id.wan_setting_tab -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(WanSettingsFragment())
            }
            R.id.run_speed_test -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(MultiSpeedTestFragment())
            }
        }
    }
}

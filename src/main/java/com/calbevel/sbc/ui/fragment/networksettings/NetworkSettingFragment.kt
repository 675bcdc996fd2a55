/*
 * Drives the network settings screen, showing main, guest and extended Wi-Fi sections plus
 * advanced-setting links, first from the local database and then from presenter responses. Reads
 * form a chain in showResponse: most successful responses are saved through the presenter and then
 * request the next item, and the DFS read posts updateTask to restart the chain ten seconds later.
 * Writes go through presenter setters; on LAN_LCA access a successful write starts a timed
 * reconnect, after which showNetworkSuccess resumes reading. Section expansion lives in
 * NetworkSettingUI, credentials in Hawk keys, and pauseApi and programmaticConnection gate every
 * incoming response.
 */
package com.calbevel.sbc.ui.fragment.networksettings

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.android.cloudmodule.application.GlobalConfig
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.response.BandSteeringModel
import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.DFSModel
import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.DevicePriorityFeatureResponse
import com.android.dmkmodule.models.response.DeviceSettingFeaturesAllResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetworkIpResponse
import com.android.dmkmodule.models.response.ParentalControlFeatureResponse
import com.android.dmkmodule.models.response.QosFeatureResponse
import com.android.dmkmodule.models.response.SubscriptionsFeatureResponse
import com.android.dmkmodule.models.response.WanSettingFeatureResponse
import com.android.dmkmodule.models.response.WanSpeedTestFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.android.dmkmodule.models.response.WifiSettingFeatureResponse
import com.android.dmkmodule.models.response.WifiSpeedTestFeatureResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.capabilities.WifiSettingFeatureAllDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.BandSteeringDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DFSSettingsDBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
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
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.calbevel.sbc.utils.alertdialog.NetworkSettingUtil
import com.orhanobut.hawk.Hawk
import java.util.HashMap

/**
 * Acts as the MVP view for NetworkSettingPresenter. Presenter results arrive through showResponse
 * and showErrorResponse. The alert helpers receive this fragment as their listener, and it answers
 * through the two uiChanges overloads, onOkClick, onCloseClick and the feedback callbacks. Most
 * view lookups go through requireView() or view!!, so they need the fragment view to exist when
 * the callback arrives.
 */
@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel,
        NetworkSettingView, NetworkSettingPresenter>(),
        View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView,
        OnDialogNavigationListener {
    /**
     * Analytics event names and attribute keys, plus default guest values. SHOW_PASSWORD and
     * HIDE_PASSWORD hold the same strings as the literal "SHOW" and "HIDE" tags that onClick
     * compares on the show/hide icons, so either form can be used.
     */
    companion object {
        const val DEFAULT_GUEST_PASSWORD = "guest_password"
        const val DEFAULT_GUEST_SSID = "VENDOR_GUEST"
        const val EXTENDED_WIFI_BAND_STEERING_STATUS = "Extended_WiFi_Band_Steering_Status"
        const val EXTENDED_WIFI_FH_WIFI_STATUS = "Extended_WiFi_FH_WiFi_Status"
        const val GUEST_NETWORK_SETTINGS_CHANGED = "Guest_Network_Settings_Changed"
        const val HIDE_PASSWORD = "HIDE"
        const val MAIN_NETWORK_SETTINGS_CHANGED = "Main_Network_Settings_Changed"
        const val PROMOTIONAL_NETWORK_SETTINGS = "Guest WiFi"
        const val SHOW_PASSWORD = "SHOW"
        const val TRACK_ENTRY_NAME = "Network_Settings_Screen_entry"
        const val TRACK_EXIT_NAME = "Network_Settings_Screen_exit"
    }

    /**
     * Last band steering, DFS and IP rows drawn on screen. getUpdateBandSteering, getUpdatedDFS
     * and getNetworkIpUpdate compare each fresh response against these, so a view is redrawn only
     * when a value changed. Null means nothing has been drawn yet, which counts as a change.
     */
    private var apiBandSteering: BandSteeringDBModel? = null
    private var apiDFSSettings: DFSSettingsDBModel? = null
    private var apiIpAllValues: NetworkIpDBModel? = null
    /**
     * Switch states derived from the stored strings. Each is true only when the stored value is
     * exactly "true", so "TRUE", "1" or null all leave the switch off.
     */
    private var bandSteeringEnable: Boolean = false
    private var dfsSettingEnable: Boolean = false
    /**
     * Whether the band steering and DFS capabilities were on at the last extendedBandSteering run.
     * onDestroyView sends both as analytics attributes.
     */
    private var extendedBandSteeringAnalytics: Boolean = false
    private var extendedFhDfsAnalytics: Boolean = false
    /**
     * Last main-network rows per band read from the database. getFh24GSsidUpdate and
     * getFh5GSsidUpdate compare new responses against these SSID and passphrase pairs.
     */
    private var fh24GApiData: FrontHaulWiFiDBModel? = null
    private var fh5GApiData: FrontHaulWiFiDBModel? = null
    /**
     * True when the last guest row drawn had enable "1". The guest switch paths compare it with
     * the switch to confirm that the user really changed the state before any write is sent.
     */
    private var guestEnable: Boolean = false
    /**
     * Set back to 0 on every guest read response.
     */
    private var guestNetworkRetry: Int = 0
    /**
     * Sixty-second timer that connectionTimeout starts while a pre-Android 10 reconnect runs.
     * stopAutoConnection cancels it on success or on a join error.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Assigned just before the feedback rule is checked at the guest switch. onDismissFeedback
     * reads it, and a lateinit read before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mInAppConfig: GlobalConfig
    /**
     * True from onPause until onResume. showResponse, showErrorResponse and showProgressView
     * return at once while it is set, so responses that arrive in the background change nothing on
     * screen.
     */
    private var pauseApi: Boolean = false
    /**
     * True while the phone reconnects after a settings write. Responses and errors are dropped and
     * the spinner cannot be hidden until showNetworkSuccess or the connection timeout clears the
     * flag.
     */
    private var programmaticConnection: Boolean = false
    /**
     * Set before a main-network write. It is true only when ArrisApplication.defaultError is 2 or
     * 0. The setFrontHaulWiFi error path shows its failure dialog only while this is true, then
     * clears it, so a dialog appears at most once per write.
     */
    private var showFailedError: Boolean = false
    /**
     * While true, showProgressView does nothing, so the spinner stays frozen in its current state.
     * Writes set it after first showing the spinner, and the matching result or a cancel clears
     * it.
     */
    private var stopTimer: Boolean = false
    /**
     * wgApiData is the last guest row drawn and is compared by getWgSsidUpdate. wifiGuestModel is
     * built for a pending guest write, and the setGuestWifi success path stores it in the database
     * before the router is read back.
     */
    private var wgApiData: WifiGuestDBModel? = null
    private var wifiGuestModel: WifiGuestModel? = null
    /**
     * Guest credentials last drawn on screen. The switch paths compare them with the Hawk values
     * so that a toggle is only acted on when the shown SSID and password match what is stored.
     */
    private var guestSSID: String = ""
    private var guestPassword: String = ""
    /**
     * Time zone name last drawn. It is passed to TimeZoneSettingFragment and used to skip a redraw
     * when a response repeats the same zone.
     */
    private var timeZoneIdentifier: String = ""
    /**
     * Gates updateNetworkSettingDBUi: the database redraw runs once, then this is cleared. Each
     * successful response and each onResume sets it back to true, so repeated errors do not redraw
     * the cache again and again.
     */
    private var dataBaseCall: Boolean = true
    /**
     * Main network SSIDs per band, copied from the database by updateMainNetworkDB. When both are
     * non-empty and equal, the single-SSID switch is shown on. For example, "Home" and "Home" turn
     * it on, while "Home" and "Home_2.4" leave it off.
     */
    private var ssid24g: String = ""
    private var ssid5g: String = ""
    /**
     * Shared analytics attributes. put overwrites an existing key and nothing removes keys, so
     * every later event carries all the keys added so far.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()
    /**
     * Name of the write that started the current reconnect. showNetworkSuccess uses it to pick the
     * read that runs afterwards.
     */
    private var currentApi: String = ""

    /**
     * Posted on mHandler to re-read the guest network. Guest writes and onPause remove it, so a
     * poll cannot overwrite a change that is still pending.
     */
    private val guestNetworkSync = Runnable {
        presenter?.getGuestWifi24G()
    }

    /**
     * Posted by programmaticConnectionSSID. When it runs, getNetworkCall checks whether the phone
     * is back on the expected network.
     */
    private val networkUpdateTask = Runnable {
        getNetworkCall()
    }

    /**
     * Posted ten seconds after each DFS read response. It restarts the read chain with the Wi-Fi
     * settings feature request.
     */
    private val updateTask = Runnable {
        presenter?.wifiSettingsFeature()
    }

    /**
     * Holds the three runnables above, so they can be cancelled with removeCallbacks. The
     * no-argument Handler() binds to the looper of the thread that creates the fragment. Retries
     * posted on separate Handler() instances elsewhere cannot be removed through this one.
     */
    private val mHandler = Handler()

    /**
     * Stops parent scroll containers from taking over the gesture on these controls. Returning
     * false leaves the touch unconsumed, so the normal click still reaches onClick.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Inflates network_fragment with attachToRoot false, because the fragment manager adds the
     * returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.network_fragment,
            container, false
        )
    }

    /**
     * Wires the listeners and draws every section from the database before any response arrives,
     * so cached values appear at once. Network reads start from onResume, not from here.
     */
    override fun setupViews() {
        // Shows the dashboard bottom bar and sets the shared toolbar title. The profile-name edit
        // icon in the activity is hidden for this screen.
        navigationListener.getForDashboard().handleBottomBar(true)

        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.network)

        requireView().findViewById<TextView>(R.id.speed_test_view).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhz).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhz).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhz).setOnTouchListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhz).setOnTouchListener(this)
        // Maps the checked button's label, compared case-insensitively, to mainNetworkBand and
        // then redraws the main network from the database for that band. A label that matches
        // neither "5Ghz" nor "2.4Ghz" leaves the band unchanged, but the redraw still runs.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    val selectedButtonId = group.checkedRadioButtonId //Get selected button id
                    val radioButton: RadioButton = requireView().findViewById(selectedButtonId)
                    if (radioButton.text.toString().equals("5Ghz", true)) {
                        NetworkSettingUI.mainNetworkBand = "5Ghz"
                    } else if (radioButton.text.toString().equals("2.4Ghz", true)) {
                        NetworkSettingUI.mainNetworkBand = "2.4Ghz"
                    }
                    updateMainNetworkDB()
                }
            })
        // Guest band is reset on each setup. Mesh routers and WC4T start on the 5 GHz entry; other
        // models get an empty band, which updateMainNetworkDB treats as the 2.4 GHz entry.
        NetworkSettingUI.guestNetworkBand = ""
        if (ArrisUtils.selectedRouterCategory.equals("Mesh", true)
            || ArrisUtils.routerSelectedModel.equals("WC4T", true)
        )
            NetworkSettingUI.mainNetworkBand = "5Ghz"
        else
            NetworkSettingUI.mainNetworkBand = ""

        // Listeners and section states are set first, then updateNetworkSettingDBUi fills the
        // views from the database. That redraw runs only because dataBaseCall starts as true.
        mainWifiNetwork()
        guestWifiNetwork()
        advanceNetworkSetting()
        updateNetworkSettingDBUi()

        extendedWifiSetting()
        // On WC4T and mesh, band steering can only be changed while the single-SSID switch is on.
        // Otherwise the switch is disabled and dimmed to 0.6 alpha, matching what the single-SSID
        // click handler does.
        if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", true)) {
            if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked) {
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isEnabled =
                    true
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).alpha =
                    1f
            } else {
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isEnabled =
                    false
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).alpha =
                    0.6f
            }
        }
        // Logs the selected model and category joined by "..", for example "WC4T..Mesh".
        LoggerUtil.loggerCustomResponse(
            "Network",
            ArrisUtils.routerSelectedModel + ".." + ArrisUtils.selectedRouterCategory
        )
        // The advanced rows depend on stored capability and QoS flags, so they are drawn from the
        // database here and again when the matching responses arrive.
        updateCapabilityUi()
        updateQOSCapabilityUi()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Adds the two extended Wi-Fi attributes before the exit event is sent, so that event carries
     * them. Both values come from the last extendedBandSteering run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addEventAttributes(
            EXTENDED_WIFI_BAND_STEERING_STATUS,
            Const.getBooleanString(extendedBandSteeringAnalytics)
        )
        addEventAttributes(
            EXTENDED_WIFI_FH_WIFI_STATUS,
            Const.getBooleanString(extendedFhDfsAnalytics)
        )
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Hooks the advanced-setting rows to onClick and restores the section from
     * NetworkSettingUI.networkSettingView. Because that flag is held on NetworkSettingUI rather
     * than in this fragment, a recreated fragment reopens in the same state.
     */
    private fun advanceNetworkSetting() {
        if (requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)
                .setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)
                .setOnTouchListener(this)
        }

        if (requireView().findViewById<LinearLayout>(R.id.general_details) != null) {
            requireView().findViewById<LinearLayout>(R.id.general_details)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<LinearLayout>(R.id.lan_setting_details) != null) {
            requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<LinearLayout>(R.id.wan_setting_details) != null) {
            requireView().findViewById<LinearLayout>(R.id.wan_setting_details)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<LinearLayout>(R.id.device_priority_details) != null) {
            requireView().findViewById<LinearLayout>(R.id.device_priority_details)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<LinearLayout>(R.id.time_zone_details) != null) {
            requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                .setOnClickListener(this)
        }

        // Expanded shows the collapse icon and the details block; collapsed shows the plus icon
        // and hides them. onClick flips the same flag and the same two views.
        if (NetworkSettingUI.networkSettingView) {
            if (requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)
                    .setImageResource(R.drawable.ic_collaps_icon)
            }
            if (requireView().findViewById<View?>(R.id.network_setting_details) != null) {
                requireView().findViewById<View?>(R.id.network_setting_details).visibility =
                    View.VISIBLE
            }
        } else {
            if (requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)
                    .setImageResource(R.drawable.plus_icon)
            }
            if (requireView().findViewById<View?>(R.id.network_setting_details) != null) {
                requireView().findViewById<View?>(R.id.network_setting_details).visibility =
                    View.GONE
            }
        }

    }

    /**
     * Sets up the main network controls. The password starts masked and the show/hide icon starts
     * with tag "SHOW", so the first tap in onClick unmasks it.
     */
    private fun mainWifiNetwork() {
        if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon) != null)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)
                .setOnClickListener(this)
        if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon) != null)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                .setOnClickListener(this)
        if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)
                .setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)
                .setOnTouchListener(this)
        }
        if (requireView().findViewById<TextView>(R.id.main_wifi_password) != null)
            requireView().findViewById<TextView>(R.id.main_wifi_password).transformationMethod =
                PasswordTransformationMethod.getInstance()
        if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).tag =
                SHOW_PASSWORD
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)
                .setImageResource(R.drawable.ic_hide_password_black)
        }
        // The edit icon's touch listener is set inside the plus-icon check, so it relies on both
        // icons being present together in the layout.
        if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)
                .setOnTouchListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                .setOnTouchListener(this)
        }

        // Applies the same advanced-section icon and visibility as advanceNetworkSetting. Both
        // read the same flag, so the result is the same whichever runs last.
        if (NetworkSettingUI.networkSettingView) {
            if (requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)
                    .setImageResource(R.drawable.ic_collaps_icon)
            }
            if (requireView().findViewById<View?>(R.id.network_setting_details) != null) {
                requireView().findViewById<View?>(R.id.network_setting_details).visibility =
                    View.VISIBLE
            }
        } else {
            if (requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon)
                    .setImageResource(R.drawable.plus_icon)
            }
            if (requireView().findViewById<View?>(R.id.network_setting_details) != null) {
                requireView().findViewById<View?>(R.id.network_setting_details).visibility =
                    View.GONE
            }
        }

        // The single-SSID switch is handled through onClick rather than a checked-change listener.
        // Only user taps run its write logic; setting isChecked from code, as updateMainNetworkDB
        // does, does not.
        if (requireView().findViewById<SwitchCompat?>(R.id.enable_main_single_ssid_band) != null) {
            requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                .setOnClickListener(this)
        }

    }

    /**
     * Wires the guest controls and restores the guest section from NetworkSettingUI.guestWifiView
     * and the current switch state.
     */
    private  fun guestWifiNetwork() {
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)
                .setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setOnTouchListener(this)
        }
        if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnTouchListener(this)
        }
        if (requireView().findViewById<TextView>(R.id.guest_network_wifi_password) != null) {
            requireView().findViewById<TextView>(R.id.guest_network_wifi_password).transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide) != null) {
            // Tag "SHOW" means the password is currently masked. The guest show/hide branch in
            // onClick relies on this to toggle correctly on the first tap.
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).tag = "SHOW"
            requireView()?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)?.setImageResource(R.drawable.ic_hide_password_black)
        }
        if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnClickListener(this)
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnTouchListener(this)

        }
        // The layout changes below run only when all six guest views exist in the layout.
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null && requireView().findViewById<SwitchCompat>(
                R.id.guest_network_enable_disable) != null
            && requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null && requireView().findViewById<LinearLayout>(
                R.id.guest_password_view) != null && requireView().findViewById<TextView>(R.id.share_guest_network) != null
            && requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
            // Expanded and switched on: edit, password and share are shown, and the early return
            // skips the hides at the end. Every other case falls through to those hides. In the
            // collapsed case the SSID row follows the switch alone.
            if (NetworkSettingUI.guestWifiView) {
                requireView()?.findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                    ?.setImageResource(R.drawable.ic_collaps_icon)
                if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked) {
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.share_guest_network).visibility = View.VISIBLE
                    return
                } else {
                    requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility = View.GONE
                }

            } else {
                requireView()?.findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                    ?.setImageResource(R.drawable.plus_icon)
                if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility =
                        View.GONE
                }

            }
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.share_guest_network).visibility = View.GONE
        }
    }

    /**
     * Wires the extended Wi-Fi controls, the wideband (DFS) and band steering switches with their
     * info icons, and restores the section from NetworkSettingUI.extendedWifiView.
     */
    private fun extendedWifiSetting() {
        if (requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable).setOnClickListener(this)
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).setOnClickListener(this)

        }
        if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnTouchListener(this)
        }
        // The section is restored only when all five controls exist. Whether the outer extended
        // block shows at all is decided later by extendedBandSteering from the stored feature
        // flags.
        if (requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon) != null && requireView().findViewById<AppCompatImageView>(
                R.id.wideband_info_icon) != null
            && requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable) != null && requireView().findViewById<AppCompatImageView>(
                R.id.client_steering_info_icon) != null
            && requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {
            if (NetworkSettingUI.extendedWifiView) {
                requireView()?.findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)
                    ?.setImageResource(R.drawable.ic_collaps_icon)
                requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.VISIBLE
            } else {
                requireView()?.findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)
                    ?.setImageResource(R.drawable.plus_icon)
                requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.GONE
            }

        }
    }

    /**
     * Single dispatcher for every view registered with setOnClickListener(this). Each branch
     * fetches its views again from the current view and does nothing when they are missing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Toggles the advanced section and flips the stored flag, so setupViews restores the
            // same state when the view is recreated.
            R.id.network_setting_plus_icon -> {
                if (view?.findViewById<AppCompatImageView>(R.id.network_setting_plus_icon) != null && view?.findViewById<View>(R.id.network_setting_details) != null) {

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
            // The advanced rows each replace this fragment with their own screen through the
            // dashboard navigation listener.
            R.id.general_details -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(GeneralSettingFragment())
            }

            // Collapsing hides the edit icon and password and, on WC4T or mesh, also the band
            // picker, single-SSID row and security row. Expanding shows the single-SSID row; the
            // band picker appears only when the two band SSIDs differ. For example, "Home" and
            // "Home_2.4" leave the switch off and show the picker.
            R.id.main_wifi_plus_icon -> {
                if (view?.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon) != null && view?.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon) != null && view?.findViewById<LinearLayout>(R.id.main_wifi_password_view) != null) {
                    if (NetworkSettingUI.mainWifiView) {
                        NetworkSettingUI.mainWifiView = false
                        view?.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)?.setImageResource(R.drawable.plus_icon)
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

                            if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g) {
                                LoggerUtil.loggerCustomResponse("Network", "$ssid24g==$ssid5g")
                                view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked = true
                                view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.GONE
                            } else {
                                view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked = false
                                view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.VISIBLE
                            }
                        }
                        // The edit icon and password row appear only after updateMainNetworkDB has
                        // stored main credentials in Hawk. Before the first database row exists
                        // they stay hidden even when the section is expanded.
                        if (Hawk.get<Any?>("KEY_MAIN_NETWORK_SSID") != null && Hawk.get<Any?>("KEY_MAIN_NETWORK_PASSWORD") != null) {
                            view?.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)?.visibility = View.VISIBLE
                            view?.findViewById<LinearLayout>(R.id.main_wifi_password_view)?.visibility = View.VISIBLE
                        }

                        // The analytics event is logged only when the section is expanded, not
                        // when it is collapsed.
                        updateEventAttributes()
                        getAnalyticsManager().logEvent("Main_Network_Settings_Changed", customAttributeMap)
                    }
                }
            }
            // Opens the main edit dialog only when the SSID, password and security keys are all
            // stored. Guest polling is removed and stopTimer set first, so neither a guest read
            // nor a spinner change lands while the dialog is open. The dialog receives the
            // presenter, the database helper and this fragment.
            R.id.main_wifi_edit_icon -> {
                if (Hawk.contains("KEY_MAIN_NETWORK_SSID") && Hawk.contains("KEY_MAIN_NETWORK_PASSWORD") && Hawk.contains("KEY_MAIN_NETWORK_SECURITY_TYPE")) {
                    stopTimer = true
                    mHandler.removeCallbacks(guestNetworkSync)
                    // An empty band tag is passed when single-SSID is on; otherwise the band
                    // chosen on the radio group is passed. The !! requires the single-SSID switch
                    // to be in the layout.
                    val getTag = if (view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked!!) "" else NetworkSettingUI.mainNetworkBand
                    context?.let { ctx ->
                        AlertDialogUtil().showNetworkView(Hawk.get("KEY_MAIN_NETWORK_SSID", ""), Hawk.get("KEY_MAIN_NETWORK_PASSWORD", ""), "SETTING", ctx, presenter, "Main", this, dbHelper!!, activity, getTag,
                            Hawk.get("KEY_MAIN_NETWORK_SECURITY_TYPE", ""),
                            NetworkSettingUtils.getSecurityDataForParticularModel(ArrisUtils.getRouterSelectedModel(), dbHelper!!))
                    }
                }
            }
            // Tag "HIDE" means the text is visible: the tap masks it with
            // PasswordTransformationMethod and sets the tag to "SHOW". Any other tag unmasks it
            // with HideReturnsTransformationMethod and sets "HIDE", so the two taps alternate.
            R.id.main_wifi_password_show_hide -> {
                if (view?.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide) != null && view?.findViewById<TextView>(R.id.main_wifi_password) != null) {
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
            // Flips the extended section flag and view; the same flag is read by
            // extendedWifiSetting and extendedBandSteering.
            R.id.extended_network_plus_icon -> {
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
            // The info icons only open explanation dialogs; nothing is changed or sent.
            R.id.wideband_info_icon -> {
                context?.let {
                    GeneralSettingUtil().infoDialog(it, getString(R.string.wide_band_mode_info_message), getString(R.string.wide_band_mode_title), getString(R.string.ok), getString(R.string.cancel))
                }
            }
            // The switch has already flipped when the click arrives, so its new state goes to the
            // confirmation dialog with this fragment as listener. In uiChanges, WIDEBAND sends the
            // DFS write for that state and WIDEBAND_CANCEL sets the switch to !val, which undoes
            // this flip.
            R.id.wideband_network_enable_disable -> {

                if (view?.findViewById<SwitchCompat>(R.id.wideband_network_enable_disable) != null) {
                    context?.let {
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

            // Same confirm flow for band steering. In uiChanges, BANDSTEERING sends the band
            // steering write, and BANDSTEERING_CANCEL restores the switch to its state before the
            // tap.
            R.id.client_steering_enable_disable -> {
                if (view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {

                    context?.let {
                        AlertDialogUtil().saveWideBandDialog(
                            it, getString(R.string.band_steering_warning_message), getString(R.string.alert), getString(R.string.ok), getString(R.string.cancel), this, view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked!!, "BAND_STEERING"
                        )
                    }
                }
            }

            // Logs analytics, then branches on the new switch state. Turning it on may first show
            // the in-app feedback prompt; enableGuestNetwork then runs directly, from the catch,
            // or later from onSubmitFeedback or onDismissFeedback. The !! on isChecked needs the
            // switch to exist, which the check above ensures.
            R.id.guest_network_enable_disable -> {
                updateEventAttributes()
                getAnalyticsManager().logEvent("Guest_Network_Settings_Changed", customAttributeMap)
                if (view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
                    if (view?.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)?.isChecked!!) {
                        // Enabling the guest network may first ask for in-app feedback
                        try {
                            mInAppConfig = ArrisUtils.fetchGlobalConfigurationModel()
                            // A config with no feedback configuration or display count throws here and lands in
                            // the catch. In that case the catch calls enableGuestNetwork directly.
                            val feedbackRule = mInAppConfig.inappFeedbackConfiguration?.displayCount!!
                            // When the rule allows a prompt, it tells the feedback manager and
                            // increments feedback_display_count in Hawk before the dialog opens.
                            // For example, a stored 2 becomes 3, and a missing key counts as 0 and
                            // becomes 1.
                            if (ArrisUtils.validateInAppFeedbackRule(requireContext(), feedbackRule)) {
                                ArrisApplication.instance.inAppFeedbackManager.onFeedbackPromptShown()
                                Hawk.put("feedback_display_count", Hawk.get("feedback_display_count", 0) + 1)
                                Hawk.put("come_from_gob_or_parental_control", false)
                                AlertDialogUtil().showInAppFeedbackDialog(requireContext(), this)
                            } else {
                                enableGuestNetwork()
                            }
                        } catch (e: Exception) {
                            Log.d("INAPPFEEBACK", "INAPPFEEBACK exception$e")
                            enableGuestNetwork()
                        }
                    } else if (Hawk.contains("KEY_GUEST_NETWORK_SSID")) {
                        val savedGuestSsid = Hawk.get<CharSequence?>("KEY_GUEST_NETWORK_SSID")
                        if (!savedGuestSsid.isNullOrEmpty()) {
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

            // Logs analytics and toggles the guest section. Collapsing keeps only the SSID row,
            // and only while the switch is on. Expanding shows edit, password and share only while
            // the switch is on; when it is off, every guest row is hidden.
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
            // Same tag toggle as the main password: "HIDE" means visible, so the tap masks it and
            // sets "SHOW"; any other tag unmasks it and sets "HIDE".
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
            // Opens the guest edit dialog in GUEST_NETWORK_MODE with the stored credentials, only
            // when the SSID, password and security keys are all present. The empty band tag
            // matches the guest writes, which also pass an empty last argument.
            R.id.guest_network_wifi_edit_icon -> {
                if (Hawk.contains("KEY_GUEST_NETWORK_SSID") && Hawk.contains("KEY_GUEST_NETWORK_PASSWORD") && Hawk.contains("KEY_GUEST_NETWORK_SECURITY")) {
                    context?.let { ctx ->
                        AlertDialogUtil().showNetworkView(Hawk.get("KEY_GUEST_NETWORK_SSID"), Hawk.get("KEY_GUEST_NETWORK_PASSWORD"), "GUEST_NETWORK_MODE",
                            ctx, presenter, "Guest", this, dbHelper!!, activity, "", Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""),
                            NetworkSettingUtils.getSecurityDataForParticularModel(ArrisUtils.getRouterSelectedModel(), dbHelper!!))
                    }
                }
            }
            // Fills the share_network_mesage template with the stored guest SSID and password and
            // offers it as plain text through a chooser titled with the app name, so the user
            // picks the receiving app.
            R.id.share_guest_network -> {
                val msgZipCode = String.format(getString(R.string.share_network_mesage), Hawk.get<Any>("KEY_GUEST_NETWORK_SSID"), Hawk.get<Any>("KEY_GUEST_NETWORK_PASSWORD"))
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Guest Access Detail")
                shareIntent.putExtra(Intent.EXTRA_TEXT, msgZipCode)
                startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.app_name)))
            }
            // Turned on: the band picker hides and band steering becomes usable. If both bands
            // already share an SSID, nothing is written. Otherwise the 5 GHz SSID, passphrase and
            // security are written to the 2.4 GHz band, so both names become equal. The 5 GHz name
            // is kept in Hawk as the network to reconnect to.
            R.id.enable_main_single_ssid_band -> {
                if (view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band) != null) {
                    if (view?.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked!!) {
                        view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.GONE
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isEnabled = true
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.alpha = 1f
                        if(ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g) {return }
                        val mainNetwork5G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
                        val mainNetwork24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
                        if (!mainNetwork5G.isNullOrEmpty() && !mainNetwork24G.isNullOrEmpty()) {
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", mainNetwork5G[0].ssidName)
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_PASSWORD", mainNetwork5G[0].passPhrase)
                            NetworkSettingUI.mainNetworkBand = "5Ghz"
                            // A failure dialog is allowed for this write only when defaultError is
                            // 2 or 0; the !! reads require the stored 5 GHz row to have all three
                            // fields.
                            showFailedError = ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
                            presenter.setWiFiSetAll(mainNetwork5G[0].ssidName!!, mainNetwork5G[0].passPhrase!!, mainNetwork5G[0].securityMode!!, "2.4Ghz")
                        }
                    } else {
                        // Turned off while band steering is on, the user is asked first. This
                        // fragment is the dialog listener: its onOkClick performs the split and
                        // turns band steering off, and onCloseClick turns the single-SSID switch
                        // back on.
                        if (view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked!!) {
                            context?.let {
                                GeneralSettingUtil().diable_single_band_string(it, getString(R.string.diable_band_steering), getString(R.string.single_ssid), getString(R.string.ok), getString(R.string.cancel), this)
                            }
                        } else {
                        // Without band steering the split happens at once. The 2.4 GHz band gets
                        // the 5 GHz SSID plus "_2.4", so "Home" becomes "Home_2.4", while the 5
                        // GHz name stays the reconnect target. The picker reappears and band
                        // steering is disabled and dimmed.
                        view?.findViewById<RadioGroup>(R.id.radioGroup)?.visibility = View.VISIBLE
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isEnabled = false
                        view?.findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.alpha = 0.6f
                        val mainNetwork5G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
                        val mainNetwork24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
                        if (!mainNetwork5G.isNullOrEmpty() && !mainNetwork24G.isNullOrEmpty()) {
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", mainNetwork5G[0].ssidName)
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_PASSWORD", mainNetwork5G[0].passPhrase)
                            NetworkSettingUI.mainNetworkBand = "5Ghz"
                            showFailedError = ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
                            presenter.setWiFiSetAll(mainNetwork5G[0].ssidName!! + "_2.4", mainNetwork5G[0].passPhrase!!, mainNetwork5G[0].securityMode!!, "2.4Ghz")
                        }
                        }
                    }
                }
            }
            R.id.lan_setting_details -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(LanSettingFragment())
            }
            R.id.time_zone_details -> {
                // Passes the current zone name under KEY_TIME_ZONE_IDENTIFIER. It is an empty
                // string until a time zone has been drawn on this screen.
                val timeZoneFragment = TimeZoneSettingFragment()
                val bundle = Bundle()
                bundle.putString("KEY_TIME_ZONE_IDENTIFIER", timeZoneIdentifier)
                timeZoneFragment.arguments = bundle
                getNavigationListener().getForDashboard().loadFragmentReplace(timeZoneFragment)
            }
            R.id.device_priority_details -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(DevicePriorityFragment())
            }
            R.id.wan_setting_details -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(WanSettingsFragment())
            }
            R.id.speed_test_view -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(MultiSpeedTestFragment())
            }
        }
    }

    /**
     * Continues enabling the guest network after the feedback step. A stored but empty SSID opens
     * the create dialog instead of writing anything. Otherwise the write goes ahead only if the
     * switch really changed and the shown credentials match Hawk.
     */
    private fun enableGuestNetwork() {
        if (Hawk.contains("KEY_GUEST_NETWORK_SSID")) {
            val guestSsid: CharSequence? = Hawk.get("KEY_GUEST_NETWORK_SSID")
            // No stored guest SSID yet: offer to create the guest network
            if (guestSsid == null || guestSsid.isEmpty()) {
                val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
                if (guestNwSwitch != null) {
                    // Guest polling stops while the create dialog is open. The CREATE_GUEST_NETWOK
                    // answers in both uiChanges overloads post it again after ten seconds.
                    mHandler.removeCallbacks(guestNetworkSync)

                    context?.let {
                        AlertDialogUtil().showNetworkView(
                            "",
                            "",
                            "CREATE_GUEST_NETWOK",
                            it,
                            presenter,
                            "Guest",
                            this,
                            dbHelper,
                            activity,
                            "",
                            Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""),
                            NetworkSettingUtils.getSecurityDataForParticularModel(
                                ArrisUtils.getRouterSelectedModel(),
                                dbHelper
                            )
                        )

                    }
                }
                return
            }
        }

        // Proceeds when the guest network was off and the switch is now on: guestEnable false
        // gives !false == true. With no guest SSID key stored at all, nothing is sent and the
        // switch is left on.
        val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
        if (guestNwSwitch != null) {
            if (!guestEnable == guestNwSwitch.isChecked) {
                if (Hawk.contains("KEY_GUEST_NETWORK_SSID") && guestSSID == Hawk.get("KEY_GUEST_NETWORK_SSID", "")
                    && guestPassword == Hawk.get(
                        "KEY_GUEST_NETWORK_PASSWORD",
                        ""
                    ) && Hawk.contains("KEY_GUEST_NETWORK_SECURITY")
                ) {
                    val guestNwSwitch2: SwitchCompat = requireView().findViewById(R.id.guest_network_enable_disable)
                    guestNetworkWarningAlert(guestNwSwitch2.isChecked())
                }
            }
        }
    }

    /**
     * Dialog callback keyed by a type string; a type not listed here is ignored.
     */
    override fun uiChanges(type: String, `val`: Boolean) {

        // MAIN_NETWORK takes the same path as a finished reconnect.
        if (type == "MAIN_NETWORK") {
            showNetworkSuccess()
        } else if (type == "WIDEBAND") {
            // Sends the DFS write built from the confirmed state. The response arrives in
            // showResponse under SET_DFS_SETTINGS_ALL, and errors arrive under the same tag in
            // showErrorResponse.
            val dfsSwitch: SwitchCompat? = requireView().findViewById(R.id.wideband_network_enable_disable)
            if (dfsSwitch != null) {
                presenter!!.setDFSSettingsAll(presenter!!.getDFSSettingsAllRequest(`val`))
            }

        } else if (type == "WIDEBAND_CANCEL") {
            // The cancel answers put each switch back to !val, undoing the flip that opened the
            // dialog. DISABLE_BAND_STRING does the same for the single-SSID switch.
            val dfsSwitch: SwitchCompat? = requireView().findViewById(R.id.wideband_network_enable_disable)
            if (dfsSwitch != null) {
                dfsSwitch.setChecked(!`val`)
            }
        } else if (type == "BANDSTEERING") {
            val bandSwitches: SwitchCompat? = requireView().findViewById(R.id.client_steering_enable_disable)
            if (bandSwitches != null) {
                // Sends the band steering write. Its success path may start a reconnect on
                // LAN_LCA; its error path may show a failure dialog.
                presenter!!.setBandSteeringAll(presenter!!.getBandSteeringAllRequest(`val`))
            }
        } else if (type == "BANDSTEERING_CANCEL") {
            val bandSwitches: SwitchCompat? = requireView().findViewById(R.id.client_steering_enable_disable)
            if (bandSwitches != null) {
                bandSwitches.isChecked = !`val`
            }
        } else if (type == "DISABLE_BAND_STRING") {
            val bandSwitches: SwitchCompat? = requireView().findViewById(R.id.enable_main_single_ssid_band)
            if (bandSwitches != null) {
                bandSwitches.isChecked = !`val`
            }
        } else if (type == "GUEST_NETWORK_MODE") {
            // The local guest model is built only when defaultError is neither 2 nor 0. The write
            // is sent either way, with enable "1" or "0" taken from val.
            if (ArrisApplication.getDefaultError() != 2 && ArrisApplication.getDefaultError() != 0) {
                wifiGuestModel = presenter?.guestWifiModel(
                    Hawk.get("KEY_GUEST_NETWORK_SSID", ""),
                    Hawk.get("KEY_GUEST_NETWORK_PASSWORD", ""),
                    Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""),
                    if (`val`) "1" else "0"
                )
            }
            // The spinner is shown before stopTimer is set, because showProgressView returns early
            // once stopTimer is true. Reversing the two lines would leave the spinner hidden
            // during the write.
            showProgressView(true)
            stopTimer = true
            mHandler.removeCallbacks(guestNetworkSync)
            presenter!!.setGuestWiFiValues(
                Hawk.get("KEY_GUEST_NETWORK_SSID", ""), Hawk.get("KEY_GUEST_NETWORK_PASSWORD", ""),
                Hawk.get("KEY_GUEST_NETWORK_SECURITY", ""), if (`val`) "1" else "0",""
            )

        } else if (type == "CANCEL_GUEST_NETWORK_CHANGES") {
            // A cancelled guest change restarts polling in ten seconds and sets the switch to
            // !val, the state it had before the tap.
            stopTimer = false
            mHandler.postDelayed(guestNetworkSync, 10000)
            val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
            if (guestNwSwitch != null) {
                guestNwSwitch.isChecked = !`val`
            }
        } else if (type == "CREATE_GUEST_NETWOK") {
            // After the create dialog, polling restarts and the switch is set to val.
            stopTimer = false
            mHandler.postDelayed(guestNetworkSync, 10000)
            val guestNwSwitch: SwitchCompat? = requireView().findViewById(R.id.guest_network_enable_disable)
            if (guestNwSwitch != null) {
                guestNwSwitch.isChecked = `val`
            }
        }

    }

    /**
     * Central success callback. It dispatches on the response type; most branches log in again
     * through getLCARATLogin when the status is "SessionTimeout", and otherwise save through the
     * presenter and request the next item in the chain.
     */
    override fun showResponse(responseObject: Any?, apiTag: String) {
        // Dropped while paused or reconnecting. After a reconnect, showNetworkSuccess issues the
        // next read itself.
        if (programmaticConnection || pauseApi) {
            return
        }
        Log.d("mAccessType12", "mAccessType" + NetworkUtil.mAccessType)
        // Only the front-haul branch sets these; every other branch leaves them false.
        var ssid24Updated = false
        var ssid5Updated = false
        // After a login response the tag selects which read is repeated. An unlisted tag restarts
        // both the Wi-Fi settings request and networkCalls.
        if (responseObject is LoginResponse) {
            showProgressView(false)
            when (apiTag) {
                "GET_FEATURE_CAPABILITIES_ALL" ->
                    presenter!!.getFeatureCapabilitiesAll()
                "GET_QOS_FEATURE_ALL" ->
                    presenter!!.getQosFeatureAll()
                "GET_LAN_SETTING_FEATURE_ALL" ->
                    presenter!!.getLanSettingsFeatureAll()
                "GET_WIFI_SETTINGS_FEATURE_ALL" ->
                    presenter!!.wifiSettingsFeature()
                "GET_WAN_SETTING_FEATURE_ALL" ->
                    presenter!!.getWanSettingsFeatureAll()
                else -> {
                    presenter!!.wifiSettingsFeature()
                    presenter!!.networkCalls()
                }
            }
        } else if (responseObject is FrontHaulWiFiResponseModel) {
            val frontHaulWiFiResponseModel = responseObject
            val status = frontHaulWiFiResponseModel.status
            // A session timeout logs in again with the same tag; this branch matches
            // "SessionTimeout" case-insensitively.
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = true)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                // A successful main-network write. On LAN_LCA the phone must reconnect, so
                // programmaticConnectionSSID starts the wait. Otherwise the spinner hides and both
                // bands are re-read after ten seconds on a throwaway handler that onPause cannot
                // cancel.
                if (apiTag == "setFrontHaulWiFi") {
                    stopTimer = false
                    if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                        currentApi = "setFrontHaulWiFi"
                        programmaticConnectionSSID()
                    }
                    else {
                        showProgressView(false)
                        Handler().postDelayed({ presenter!!.getFrontHaulWiFiBoth() }, 10000)
                    }
                }
                else {
                    // Read path. Old main-network rows are deleted first, so the database holds
                    // only the bands present in this response. Then each band's first entry is
                    // saved and mirrored into Hawk.
                    showProgressView(false)
                    dbHelper.deleteAllObjectsByEmailAndProductType(FrontHaulWiFiDBModel::class.java)
                    Hawk.put("KEY_FRONT_HAUL_WIFI_RESPONSE", responseObject)

                    // getFh24GSsidUpdate compares with fh24GApiData, which still holds the row
                    // from before this response, because updateMainNetworkDB has not run yet.
                    if (!frontHaulWiFiResponseModel.wifi24G.isNullOrEmpty()) {
                        val frontHaulWiFi24GList = frontHaulWiFiResponseModel.wifi24G as ArrayList<FrontHaulWiFiModel>
                        if (frontHaulWiFi24GList.size > 0) {
                            val presenter = presenter!!
                            presenter.saveMainNetworkDetails(
                                frontHaulWiFi24GList[0],
                                dbHelper, "2.4Ghz"
                            )
                            val model = presenter.updateMainNetworkDetails(
                                frontHaulWiFi24GList[0],
                                "2.4Ghz"
                            )
                            if (model != null) {
                                ssid24Updated = getFh24GSsidUpdate(model)
                                Hawk.put(
                                    "KEY_MAIN_24G_NETWORK_SSID_MAX",
                                    model.ssidName?.trim()
                                )
                                Hawk.put(
                                    "KEY_MAIN_24G_NETWORK_PASSWORD_MAX",
                                    model.passPhrase
                                )
                                Hawk.put(
                                    "KEY_MAIN_24G_NETWORK_SECURITY_TYPE_MAX",
                                    model.securityMode
                                )
                                // The 2.4 GHz SSID becomes the reconnect target here, and
                                // updateMainNetworkDB may overwrite it below with the band on
                                // screen.
                                Hawk.put(
                                    "KEY_MAIN_NETWORK_UPDATED_SSID",
                                    model.ssidName?.trim()
                                )
                            }
                        }
                    }

                    if (!frontHaulWiFiResponseModel.wifi5G.isNullOrEmpty()) {
                        val frontHaulWiFi5GList = frontHaulWiFiResponseModel.wifi5G as ArrayList<FrontHaulWiFiModel>
                        if (frontHaulWiFi5GList.size > 0) {
                            val presenter = presenter
                            presenter?.saveMainNetworkDetails(frontHaulWiFi5GList[0], dbHelper, "5Ghz")
                            val model = presenter?.updateMainNetworkDetails(frontHaulWiFi5GList[0], "5Ghz")
                            if (model != null) {
                                // Same flow for 5 GHz; here the presenter is used null-safely
                                // instead of with !!.
                                ssid5Updated = getFh5GSsidUpdate(model)
                                Hawk.put("KEY_MAIN_5G_NETWORK_SSID_MAX", model.ssidName?.trim())
                                Hawk.put("KEY_MAIN_5G_NETWORK_PASSWORD_MAX", model.passPhrase)
                                Hawk.put("KEY_MAIN_5G_NETWORK_SECURITY_TYPE_MAX", model.securityMode)
                            }
                        }
                    }

                    // Since && binds tighter than ||, this runs when the 2.4 GHz entry changed, or
                    // when the 5 GHz entry changed on WC4T, or on any mesh router whatever
                    // changed.
                    if (ssid24Updated || ssid5Updated && ArrisUtils.routerSelectedModel == "WC4T" ||
                            ArrisUtils.selectedRouterCategory.equals("Mesh", true)) {
                        updateMainNetworkDB()
                    }
                    Hawk.put("KEY_FRONT_HAUL_WIFI_RESPONSE", responseObject)
                    // The chain continues with the guest network read.
                    presenter?.getGuestWifi24G()
                }
            }
        } else if (responseObject is WiFiGuestResponseModel) {
            val wifiGuestResponseModel = responseObject
            val status = wifiGuestResponseModel.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = true)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                // A successful guest write. The locally built model is saved in place of the old
                // guest row and drawn, so the screen shows the new values before the router is
                // read back.
                if (apiTag == "setGuestWifi") {
                    stopTimer = false

                    if (wifiGuestModel != null) {
                        if (!wifiGuestModel!!.ssidname.isNullOrEmpty()) {
                            if (!ssid5Updated) {
                                dbHelper.deleteAllObjectsByEmailAndProductType(WifiGuestDBModel::class.java)
                                if (presenter != null) {
                                    presenter!!.saveGuestNetworkDetails(wifiGuestModel!!, dbHelper, "")
                                }
                                updateGuestDBValue()
                            }
                        }
                    }

                    // On LAN_LCA the reconnect wait starts; otherwise the guest network is re-read
                    // after ten seconds.
                    if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                        currentApi = "setGuestWifi"
                        programmaticConnectionSSID()
                    }
                    else
                        Handler().postDelayed({ presenter!!.getGuestWifi24G() }, 10000)
                }
                else {
                    // Read path. It clears the retry count and any pending guest poll, stores the
                    // first guest entry, and redraws only when enable, flag, SSID or passphrase
                    // changed. Even with an empty list it goes on to the IP read.
                    guestNetworkRetry = 0

                    if (!wifiGuestResponseModel.wifiGuest24GResponse.isNullOrEmpty()) {
                        mHandler.removeCallbacks(guestNetworkSync)

                        val guestWifiList = wifiGuestResponseModel.wifiGuest24GResponse
                        // The old guest row is deleted only when the new list has at least one
                        // entry, so an empty response keeps the cached row.
                        if (guestWifiList?.size!! > 0) {
                            dbHelper.deleteAllObjectsByEmailAndProductType(WifiGuestDBModel::class.java)
                            val presenter = presenter!!
                            presenter.saveGuestNetworkDetails(guestWifiList[0], dbHelper, "")
                            val model = presenter.updateGuestNetworkDetails(guestWifiList[0], "")
                            if (model != null) {
                                if (getWgSsidUpdate(model))
                                    updateGuestNetworkUI(model)
                            }
                            // The raw response is kept in Hawk only when it carried a guest entry.
                            Hawk.put("WIFI_GUEST_RESPONSE", responseObject)
                        }
                    }
                    showProgressView(false)
                    presenter!!.getNetworkIpAll()
                }
            }
        } else if (responseObject is NetworkIpResponse) {
            // Saves the LAN and gateway addresses, redraws them only when either changed, and
            // continues to the time zone read.
            val networkIpResponse = responseObject
            val status = networkIpResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = true)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                showProgressView(false)
                val networkipall = networkIpResponse.networkipall
                if (networkipall != null) {
                    val presenter = presenter!!
                    presenter.saveNetworkIpDetails(networkipall, dbHelper)
                    val model = presenter.updateNetworkIpDetails(networkipall)
                    if (model != null) {
                        if (getNetworkIpUpdate(model))
                            updateNetworkIpValue(model)
                    }
                }
                presenter!!.getTimeZone()
            }
        }
        else if (responseObject is CurrentTimeZoneBaseModel) {
            // Saves the time zone. It redraws only when the zone name differs from
            // timeZoneIdentifier, then continues to the band steering read. This branch matches
            // the status case-sensitively.
            val timeZoneModel = responseObject
            val status = timeZoneModel.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val timeZone = timeZoneModel.time
                if (timeZone != null) {
                    val presenter = presenter!!
                    presenter.saveTimeZoneDetails(timeZone, dbHelper)
                    val model = presenter.updateTimeZoneDetails(timeZone)
                    if (model != null) {
                        if (timeZoneIdentifier != model.timeZone.toString()) {
                            updateTimeZoneUi(model)
                        }
                    }
                }
                presenter!!.getBandSteeringAll()
            }
        }
        else if (responseObject is WanSettingFeatureResponse) {
            // Saves the WAN feature. updateBrandSteeringValues then refreshes the extended Wi-Fi
            // visibility and starts the front-haul read, which leads into the main network part of
            // the chain.
            val wanSettingFeatureResponse =  responseObject

            val status = wanSettingFeatureResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val wanSettingFeature = wanSettingFeatureResponse.wanSettingFeature
                if (wanSettingFeature != null) {
                    presenter!!.saveWanSettingFeature(wanSettingFeature, dbHelper)
                }
                updateBrandSteeringValues()
            }
        }
        else if (responseObject is LanSettingFeatureResponse) {
            // LAN, device priority, device settings, parental control, subscriptions and both
            // speed-test features are only saved; these branches neither redraw nor request a next
            // item.
            val lanSettingFeatureResponse =  responseObject

            val status = lanSettingFeatureResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val lanSettingFeature = lanSettingFeatureResponse.lanSettingFeature
                if (lanSettingFeature != null) {
                    presenter!!.saveLanSettingFeature(lanSettingFeature, dbHelper)
                }
            }
        }
        else if (responseObject is DevicePriorityFeatureResponse) {
            val devicePriorityFeatureResponse =  responseObject
            val status = devicePriorityFeatureResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val devicePriorityFeature = devicePriorityFeatureResponse.devicePriorityFeature
                if (devicePriorityFeature != null) {
                    presenter!!.saveDevicePriorityFeature(devicePriorityFeature, dbHelper)
                }
            }
        }
        else if (responseObject is DeviceSettingFeaturesAllResponse) {
            val deviceSettingFeaturesAllResponse =  responseObject
            val status = deviceSettingFeaturesAllResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val deviceSettingFeature = deviceSettingFeaturesAllResponse.deviceSettingFeatures
                if (deviceSettingFeature != null) {
                    presenter!!.saveDeviceSettingFeature(deviceSettingFeature, dbHelper)
                }
            }
        }
        else if (responseObject is QosFeatureResponse) {
            // The QoS flag decides whether the device priority row shows, so it is redrawn as soon
            // as the flag is saved.
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val qosFeature = response.qosFeature
                if (qosFeature != null) {
                    presenter!!.saveQoSFeature(qosFeature, dbHelper)
                    updateQOSCapabilityUi()
                }
            }
        }
        else if (responseObject is ParentalControlFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val parentalControlFeature = response.parentalControlFeature
                if (parentalControlFeature != null) {
                    presenter!!.saveParentalControlFeature(parentalControlFeature, dbHelper)
                }
            }
        }
        else if (responseObject is SubscriptionsFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val subscriptionsFeature = response.subscriptionsFeature
                if (subscriptionsFeature != null) {
                    presenter!!.saveSubscriptionFeature(subscriptionsFeature, dbHelper)
                }
            }
        }
        else if (responseObject is WifiSpeedTestFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val wifiSpeedTestFeature = response.wifiSpeedTestFeature
                if (wifiSpeedTestFeature != null) {
                    presenter!!.saveWifiSpeedTestFeature(wifiSpeedTestFeature, dbHelper)
                }
            }
        }
        else if (responseObject is WanSpeedTestFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val wanSpeedTestFeature = response.wanSpeedTestFeature
                if (wanSpeedTestFeature != null) {
                    presenter!!.saveWanSpeedTestFeature(wanSpeedTestFeature, dbHelper)
                }
            }
        }
        else if (responseObject is GetFeatureCapabilitiesAllResponseModel) {
            // Saves the feature capabilities, then redraws the WAN and LAN rows that depend on
            // them.
            val networkIpResponse =  responseObject
            val status = networkIpResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val networkipall = networkIpResponse.getFeatureCapabilitiesAllModel
                if (networkipall != null) {
                    presenter!!.saveFeatureCapabilitiesAll(networkipall, dbHelper)
                    updateCapabilityUi()
                }
            }
        }
        else if (responseObject is BandSteeringResponse) {
            val bandSteeringResponse =  responseObject
            val status = bandSteeringResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                // A band steering write response carries no state, so the saved value is read from
                // the switch: "true" when checked, "false" otherwise. On LAN_LCA the reconnect
                // target is set to the stored 2.4 GHz SSID; otherwise band steering is re-read
                // after ten seconds.
                if (apiTag == "SET_BAND_STEERING_ALL") {
                    if (requireView().findViewById<View?>(R.id.client_steering_enable_disable) != null) {
                        val bandSteeringModel = BandSteeringModel()
                        val ntBasedSteeringEnableDisable: SwitchCompat = requireView().findViewById(R.id.client_steering_enable_disable)
                        bandSteeringModel.enable =  if (!ntBasedSteeringEnableDisable.isChecked) "false"
                                                    else "true"

                        presenter!!.saveBandSteeringDetails(bandSteeringModel, dbHelper)

                        if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                            currentApi = "SET_BAND_STEERING_ALL"
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", Hawk.get("KEY_MAIN_24G_NETWORK_SSID_MAX", ""))
                            programmaticConnectionSSID()
                        } else {
                            showProgressView(false)
                            Handler().postDelayed({ presenter!!.getBandSteeringAll() }, 10000)
                        }
                    }
                } else {
                    // Read path. The !! requires updateBandSteeringDetails to return a row. The
                    // switch is redrawn only on change, then the chain continues to the DFS read.
                    showProgressView(false)
                    val bandSteeringModel = bandSteeringResponse.bandSteeringModel
                    if (bandSteeringModel != null) {
                        val presenter = presenter!!
                        presenter.saveBandSteeringDetails(bandSteeringModel, dbHelper)
                        val model = presenter.updateBandSteeringDetails(bandSteeringModel)
                        if (getUpdateBandSteering(model!!))
                            updateBandSteeringUi(model)
                    }
                    presenter!!.getDFSSettingsAll()
                }
            }
        }
        else if (responseObject is DFSSettingResponse) {
            val dfsSettingResponse = responseObject
            val status = dfsSettingResponse.status

            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false))
                presenter!!.getLCARATLogin(apiTag)
            else {
                dataBaseCall = true
                // A DFS write is saved from the switch state and DFS is read again at once, with
                // no reconnect wait.
                if (apiTag == "SET_DFS_SETTINGS_ALL") {
                    val dfsSettingsModel = DFSModel()
                    val wideBandNetworkEnableDisable: SwitchCompat =  requireView().findViewById(R.id.wideband_network_enable_disable)
                    dfsSettingsModel.enable = if (!wideBandNetworkEnableDisable.isChecked) "false"
                                        else "true"
                    presenter!!.saveDFSSettingDetails(dfsSettingsModel, dbHelper)
                    presenter!!.getDFSSettingsAll()
                }
                else {
                    // End of the read chain. The posted updateTask restarts it with
                    // wifiSettingsFeature after ten seconds, so the screen keeps refreshing as
                    // long as responses arrive. onPause does not remove this callback, but
                    // pauseApi drops what it brings back.
                    showProgressView(false)
                    val dfsSettingModel = dfsSettingResponse.dfsModel
                    if (dfsSettingModel != null) {
                        val presenter = presenter!!
                        presenter.saveDFSSettingDetails(dfsSettingModel, dbHelper)
                        val model = presenter.updateDFSSettingDetails(dfsSettingModel)
                        if (getUpdatedDFS(model!!))
                            updateDFSSettingUi(model)
                    }
                    mHandler.postDelayed(updateTask, 10000)
                }
            }
        }
        else if (responseObject is WifiSettingFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                // With no feature model the handler returns here, and networkCalls is not
                // requested.
                val wifiSettingFeatureModel = response.wifiSettingFeature?: return
                if (wifiSettingFeatureModel != null) {
                    presenter!!.saveWifiSettingFeature(wifiSettingFeatureModel, dbHelper)
                }
                // After the Wi-Fi settings feature is saved, the remaining network reads are
                // started through networkCalls.
                presenter!!.networkCalls()
            }
        }
    }

    /**
     * Refreshes the extended Wi-Fi visibility from the saved features, then starts the front-haul
     * read.
     */
    private fun updateBrandSteeringValues() {
        extendedBandSteering()
        presenter.getFrontHaulWiFiBoth()
    }

    /**
     * Caches the row for getNetworkIpUpdate. The LAN address goes to Hawk and the view only when
     * it is non-empty; a null gateway leaves its view unchanged.
     */
    private fun updateNetworkIpValue(apiIpAllValues: NetworkIpDBModel) {
        this.apiIpAllValues = apiIpAllValues
        if (!apiIpAllValues.lanip.isNullOrEmpty()) {
            Hawk.put("KEY_NETWORK_IP_ALL", apiIpAllValues.lanip)
            if (requireView().findViewById<TextView>(R.id.lan_ip_address_close) != null) {
                val view = requireView().findViewById<TextView>(R.id.lan_ip_address_close)
                view.text = apiIpAllValues.lanip
            }
        }
        if (apiIpAllValues.gatewayip != null) {
            if (requireView().findViewById<TextView>(R.id.geteway_ip_address_close) != null) {
                // In bridge mode an empty gateway address is shown as "not available"
                if (apiIpAllValues.gatewayip!!.isEmpty() && ArrisUtils.isBridgeModeEnable()) {
                    val view = requireView().findViewById<TextView>(R.id.geteway_ip_address_close)
                    view.text = getString(R.string.na_empty)
                } else {
                    val view = requireView().findViewById<TextView>(R.id.geteway_ip_address_close)
                    view.text = apiIpAllValues.gatewayip
                }
            }
        }
    }

    /**
     * Text is the zone name followed by the formatted local offset. A value containing "GMT" uses
     * no_gmt_formate and any other uses gmt_formate. A null localTimeZone leaves both the view and
     * timeZoneIdentifier unchanged, so the next response redraws.
     */
    private fun updateTimeZoneUi(model: TimeZoneDBModel) {
        if (model.localTimeZone != null) {
            if (model.localTimeZone!!.contains("GMT")) {
                if (requireView().findViewById<TextView>(R.id.time_zone_data) != null) {
                    val view = requireView().findViewById<TextView>(R.id.time_zone_data)
                    view.text = "${model.timeZone} ${
                        String.format(
                            getString(R.string.no_gmt_formate),
                            model.localTimeZone
                        )
                    }"
                }
            } else {
                if (requireView().findViewById<TextView>(R.id.time_zone_data) != null) {
                    val view = requireView().findViewById<TextView>(R.id.time_zone_data)
                    view.text =
                        "${model.timeZone} ${String.format(getString(R.string.gmt_formate), model.localTimeZone)}"
                }
            }
            timeZoneIdentifier = model.timeZone.toString()
        }
    }

    /**
     * Caches the row for getWgSsidUpdate. enable "1", compared case-insensitively, counts as on
     * and records the Guest WiFi promotional flag; otherwise the flag is removed.
     */
    private fun updateGuestNetworkUI(wgApiData: WifiGuestDBModel) {
        this.wgApiData = wgApiData
        guestEnable = wgApiData.enable.equals("1", ignoreCase = true)
        if (guestEnable) {
            ArrisUtils.savePromotionalFeatureEnable("Guest WiFi")
            // When on, the SSID row and plus icon always show, and edit, password and share follow
            // the expanded flag. When off, every guest row including the plus icon is hidden.
            if (NetworkSettingUI.guestWifiView) {
                if (requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
                    val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
                    val view = requireView().findViewById<TextView>(R.id.share_guest_network)
                    view.visibility = View.VISIBLE
                }
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
                    val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                    view.visibility = View.GONE
                }
                if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                    view.visibility = View.GONE
                }
                if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
                    val view = requireView().findViewById<TextView>(R.id.share_guest_network)
                    view.visibility = View.GONE
                }
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null) {
                val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                view.visibility = View.VISIBLE
            }
        } else {
            ArrisUtils.removePromotionalFeatureEnable("Guest WiFi")
            if (requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
                val view = requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)
                view.visibility = View.GONE
            }

            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
                val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                view.visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                val view = requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                view.visibility = View.GONE
            }
            if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
                val view = requireView().findViewById<TextView>(R.id.share_guest_network)
                view.visibility = View.GONE
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null) {
                val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                view.visibility = View.GONE
            }
        }
        // Values and the switch are filled after visibility is set, so an open security mode can
        // still hide the password row that was just shown.
        displayGuestNetworkDetails(wgApiData, guestEnable)
    }

    /**
     * Chooses the row to draw from mainNetworkBand. "5Ghz" draws the 5 GHz row and "2.4Ghz" the
     * 2.4 GHz row, each also refreshing the other band's SSID. Anything else, including "", draws
     * the 2.4 GHz row and leaves ssid24g and ssid5g unchanged.
     */
    private fun updateMainNetworkDB() { // main Network view
        LoggerUtil.loggerCustomResponse("Network", NetworkSettingUI.mainNetworkBand)
        val model: FrontHaulWiFiDBModel?
        if (NetworkSettingUI.mainNetworkBand.equals("5Ghz", ignoreCase = true)) {
            val dbData = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
            val dbData24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
            // The SSID reads use !!, so every stored main-network row must carry an SSID.
            if (!dbData.isNullOrEmpty()) {
                model = dbData[0]
                fh5GApiData = model
                this@NetworkSettingFragment.ssid5g = model.ssidName!!
                if (!dbData24G.isNullOrEmpty()) {
                    fh24GApiData = dbData24G[0]
                    this@NetworkSettingFragment.ssid24g = dbData24G[0].ssidName!!
                }
            } else {
                model = null
            }
            LoggerUtil.loggerCustomResponse("Network", this@NetworkSettingFragment.ssid5g + this@NetworkSettingFragment.ssid24g)
        } else if (NetworkSettingUI.mainNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
            val dbData = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
            val dbData24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
            if (!dbData24G.isNullOrEmpty()) {
                model = dbData24G[0]
                fh24GApiData = model
                this@NetworkSettingFragment.ssid24g = model.ssidName!!
                if (!dbData.isNullOrEmpty()) {
                    fh5GApiData = dbData[0]
                    this@NetworkSettingFragment.ssid5g = dbData[0].ssidName!!
                }
            } else {
                model = null
            }
            LoggerUtil.loggerCustomResponse("Network", this@NetworkSettingFragment.ssid5g + this@NetworkSettingFragment.ssid24g)
        } else {
            val dbData = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
            if (!dbData.isNullOrEmpty()) {
                model = dbData[0]
                fh24GApiData = model
            } else {
                model = null
            }
            LoggerUtil.loggerCustomResponse("Network", fh24GApiData.toString())
        }

        // On WC4T or mesh the expand state, single-SSID switch and band radio buttons are restored
        // to match the data just read. Checking a radio button here can fire the checked-change
        // listener, which calls this method again.
        if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
            if (view!!.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon) != null
                    && view!!.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon) != null
                    && view!!.findViewById<LinearLayout>(R.id.main_wifi_password_view) != null) {

                if (NetworkSettingUI.mainWifiView) {
                    view!!.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
                    if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
                        view!!.findViewById<LinearLayout>(R.id.single_ssid_band_view).isVisible = true
                        view!!.findViewById<LinearLayout>(R.id.main_wifi_security_type).isVisible = false
                        // Equal, non-empty SSIDs turn the single-SSID switch on and hide the band
                        // picker; otherwise the switch is off and the picker shows.
                        if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g) {
                            view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = true
                            view!!.findViewById<RadioGroup>(R.id.radioGroup).isVisible = false
                        } else {
                            view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = false
                            view!!.findViewById<RadioGroup>(R.id.radioGroup).isVisible = true
                        }
                    }
                    if (Hawk.get<String?>("KEY_MAIN_NETWORK_SSID") != null && Hawk.get<String?>("KEY_MAIN_NETWORK_PASSWORD") != null) {
                        view!!.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).isVisible = true
                        view!!.findViewById<LinearLayout>(R.id.main_wifi_password_view).isVisible = true
                    }
                    if (NetworkSettingUI.mainNetworkBand.equals("5Ghz", ignoreCase = true)) {
                        view!!.findViewById<RadioButton>(R.id.fiveGhz).isChecked = true
                        view!!.findViewById<RadioButton>(R.id.twopointfiveGhz).isChecked = false
                    } else if (NetworkSettingUI.mainNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                        view!!.findViewById<RadioButton>(R.id.twopointfiveGhz).isChecked = true
                        view!!.findViewById<RadioButton>(R.id.fiveGhz).isChecked = false
                    }
                } else {
                view!!.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.plus_icon)
                if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
                    view!!.findViewById<RadioGroup>(R.id.radioGroup).isVisible = false
                    view!!.findViewById<LinearLayout>(R.id.single_ssid_band_view).isVisible = false
                    view!!.findViewById<LinearLayout>(R.id.main_wifi_security_type).isVisible = false
                    view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g
                }
                view!!.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).isVisible = false
                view!!.findViewById<LinearLayout>(R.id.main_wifi_password_view).isVisible = false
                }
            }
        }

        // Draws the chosen row and writes it to the Hawk keys that the edit dialog, share and
        // reconnect read. An open security mode hides the password text.
        if (model != null) {
            if (view!!.findViewById<TextView>(R.id.main_wifi_ssid) != null) {
                view!!.findViewById<TextView>(R.id.main_wifi_ssid).text = model.ssidName
            }
            if (view!!.findViewById<TextView>(R.id.main_wifi_password) != null) view!!.findViewById<TextView>(R.id.main_wifi_password).text = model.passPhrase
            if (view!!.findViewById<TextView>(R.id.tvSecurityType) != null) view!!.findViewById<TextView>(R.id.tvSecurityType).text = model.securityMode
            Hawk.put("KEY_MAIN_NETWORK_SSID", model.ssidName?.trim())
            Hawk.put("KEY_MAIN_NETWORK_PASSWORD", model.passPhrase)
            Hawk.put("KEY_MAIN_NETWORK_SECURITY_TYPE", model.securityMode)
            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", model.ssidName?.trim())
            if (model.securityMode.equals(ArrisUtils.SecurityModeTypes.OPEN.securityMode, true)) {
                if (view!!.findViewById<TextView>(R.id.main_wifi_password) != null) {
                    view!!.findViewById<TextView>(R.id.main_wifi_password).isVisible = false
                }
            }

        }
        // Whenever both names are known, the single-SSID switch shows whether they are equal,
        // whichever band is drawn.
        if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty()) {
            view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked = ssid24g == ssid5g
        }
    }

    /**
     * Error callback, ignored while paused or reconnecting. Most reads hide the spinner, redraw
     * from the database and retry after ten seconds. Writes may show one failure dialog, which is
     * allowed while ArrisUtils.showAlert is set and clears that flag.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (!programmaticConnection && !pauseApi) {
            when (apiType) {
                "setFrontHaulWiFi" -> {
                    // A server error over RAT_LCA counts as a failed write: the screen is redrawn
                    // from cache, an optional dialog is shown and both bands are re-read after ten
                    // seconds. Any other error code or access type starts the reconnect wait, as a
                    // success would.
                    if (errorCode == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                        stopTimer = false
                        showProgressView(false)
                        updateNetworkSettingDBUi()
                        if (ArrisUtils.showAlert && showFailedError) {
                            showFailedError = false
                            ArrisUtils.showAlert = false
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    String.format(getString(R.string.failed_set_values), "Configure", "Main Wi-Fi Network"),
                                    it
                                )
                            }
                        }
                        Handler().postDelayed({
                            presenter.getFrontHaulWiFiBoth()
                        }, 10000)
                    } else {
                        stopTimer = true
                        currentApi = "setFrontHaulWiFi"
                        programmaticConnectionSSID()
                    }
                }
                "GET_FEATURE_CAPABILITIES_ALL" -> {
                    showProgressView(false)
                    updateNetworkSettingDBUi()
                    Handler().postDelayed({
                        presenter.getFeatureCapabilitiesAll()
                    }, 10000)
                }
                "SET_DFS_SETTINGS_ALL" -> {
                    // A failed DFS write shows its dialog regardless of showFailedError. An empty
                    // response string skips the redraw and the retry.
                    showProgressView(false)
                    if (ArrisUtils.showAlert) {
                        ArrisUtils.showAlert = false
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(getString(R.string.failed_set_values), "Update", "DFS Settings"),
                                it
                            )
                        }
                    }
                    if (response != "") {
                        updateNetworkSettingDBUi()
                        Handler().postDelayed({
                            presenter.getDFSSettingsAll()
                        }, 10000)

                    }
                }
                "GET_QOS_FEATURE_ALL" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateNetworkSettingDBUi()
                        Handler().postDelayed({
                            presenter.getQosFeatureAll()
                        }, 10000)

                    }
                }
                "SET_BAND_STEERING_ALL" -> {
                    // A failed band steering write follows the same pattern: one dialog per
                    // showAlert, then a redraw and a delayed re-read when the response text is not
                    // empty.
                    showProgressView(false)
                    if (ArrisUtils.showAlert) {
                        ArrisUtils.showAlert = false
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(getString(R.string.failed_set_values), "Update", "Band Steering"),
                                it
                            )
                        }
                    }
                    if (response != "") {
                        updateNetworkSettingDBUi()
                        Handler().postDelayed({
                            presenter.getBandSteeringAll()
                        }, 10000)

                    }
                }
                "getTimeZone" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateNetworkSettingDBUi()
                        Handler().postDelayed({
                            presenter.getTimeZone()
                        }, 10000)

                    }
                }
                "getBandSteeringAll" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateNetworkSettingDBUi()
                        Handler().postDelayed({
                            presenter.getBandSteeringAll()
                        }, 10000)

                    }
                }
                "setGuestWifi" -> {
                    // A guest write failure follows the front-haul rule: a server error over
                    // RAT_LCA redraws and re-polls through mHandler, and any other error starts
                    // the reconnect wait.
                    if (errorCode == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                        stopTimer = false
                        showProgressView(false)
                        updateNetworkSettingDBUi()
                        if (!dataBaseCall) {
                            updateGuestDBValue()
                        }
                        if (ArrisUtils.showAlert) {
                            ArrisUtils.showAlert = false
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    String.format(getString(R.string.failed_set_values), "Configure", "Guest Wi-Fi Network"),
                                    it
                                )
                            }
                        }
                        mHandler.postDelayed(
                            guestNetworkSync,
                            10000
                        )
                    } else {
                        stopTimer = true
                        currentApi = "setGuestWifi"
                        programmaticConnectionSSID()
                    }
                }
                "getFrontHaulWiFiAll" -> {
                    showProgressView(false)
                    updateNetworkSettingDBUi()
                    Handler().postDelayed({
                        presenter.getFrontHaulWiFiBoth()
                    }, 10000)
                }
                "GET_LAN_SETTING_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateNetworkSettingDBUi()
                    Handler().postDelayed({
                        presenter.getLanSettingsFeatureAll()
                    }, 10000)
                }
                "getGuestWifi24G" -> {
                    showProgressView(false)
                    updateNetworkSettingDBUi()
                    // Guest read errors retry through mHandler with guestNetworkSync, so onPause
                    // and guest writes can still cancel the retry.
                    mHandler.postDelayed(
                        guestNetworkSync,
                        10000
                    )
                }
                "setDeviceRest" -> {
                    // A device reset error only hides the spinner and schedules nothing.
                    showProgressView(false)
                }
                "getNetworkIpAll" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateNetworkSettingDBUi()
                        Handler().postDelayed({
                            presenter.getNetworkIpAll()
                        }, 10000)

                    }
                }
                "GET_WIFI_SETTINGS_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateNetworkSettingDBUi()
                    Handler().postDelayed({
                        presenter.wifiSettingsFeature()
                    }, 10000)
                }
                "GET_WAN_SETTING_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateNetworkSettingDBUi()
                    Handler().postDelayed({
                        presenter.getWanSettingsFeatureAll()
                    }, 10000)
                }
                else -> {
                    // An unlisted tag redraws from cache and restarts both the Wi-Fi settings
                    // request and networkCalls after ten seconds.
                    updateNetworkSettingDBUi()
                    showProgressView(false)
                    Handler().postDelayed({
                        presenter.wifiSettingsFeature()
                        presenter.networkCalls()
                    }, 10000)

                }
            }
        }
    }

    /**
     * Redraws every section from the database once, then clears dataBaseCall, so later error paths
     * skip the redraw until a success or onResume sets the flag again. extendedBandSteering runs
     * first so the extended section's visibility is set before its switches are filled.
     */
    private fun updateNetworkSettingDBUi() {
        if (dataBaseCall) {
            extendedBandSteering()
            updateMainNetworkDB()
            updateGuestDBValue()
            updateNetworkIpDB()
            updateTimeZoneDB()
            updateBrandSteeringDB()
            updateDFSSetting()
            networkCheck()
            dataBaseCall = false

        }
    }

    /**
     * An SSID equal to the literal "ARRIS_GUEST" is stored as empty, so enableGuestNetwork then
     * opens the create dialog. A null SSID changes nothing, and the literal "guest_password" or a
     * null passphrase is neither stored nor shown.
     */
    private fun displayGuestNetworkDetails(item: WifiGuestDBModel, enabled: Boolean) {
        if (!item.ssidname.equals("ARRIS_GUEST", false)) {
            if (item.ssidname != null) {
                Hawk.put("KEY_GUEST_NETWORK_SSID", item.ssidname)
                guestSSID = item.ssidname.toString()
                if (requireView().findViewById<TextView>(R.id.guest_network_wifi_ssid) != null) {
                    val guestSsid = requireView().findViewById<TextView>(R.id.guest_network_wifi_ssid)
                    guestSsid.text = item.ssidname
                }
            }
        } else {
            Hawk.put("KEY_GUEST_NETWORK_SSID", "")
        }

        if (!item.passphrase.equals("guest_password", false) && item.passphrase != null) {
            Hawk.put("KEY_GUEST_NETWORK_PASSWORD", item.passphrase)
            guestPassword = item.passphrase.toString()
            if (requireView().findViewById<TextView>(R.id.guest_network_wifi_password) != null) {
                val guestPassword =
                    requireView().findViewById<TextView>(R.id.guest_network_wifi_password)
                guestPassword.text = item.passphrase
            }

        }
        // Security is always written, even when null. An open mode hides the password row.
        Hawk.put("KEY_GUEST_NETWORK_SECURITY", item.securityMode)
        if (item.securityMode.equals(ArrisUtils.SecurityModeTypes.OPEN.securityMode, true)) {
            if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                val passwordLayout =
                    requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                passwordLayout.visibility = View.GONE
            }
        }
        // Setting isChecked from code does not fire the click listener, so drawing the guest state
        // never starts a write.
        if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
            val guestNetworkEnable: SwitchCompat =
                requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
            guestNetworkEnable.isChecked = enabled

        }

    }

    /**
     * Runs after the reconnect wait. On Android 10 and later it always calls showNetworkSuccess
     * and, when the phone is not on KEY_MAIN_NETWORK_UPDATED_SSID, also shows a dialog asking the
     * user to connect. Earlier versions start the sixty-second timeout and let the presenter scan
     * and join with the stored credentials.
     */
    private fun getNetworkCall() {
        context?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if ((ArrisUtils.connectedWiFiSSID(it) != "" ) && (ArrisUtils.connectedWiFiSSID(it) == Hawk.get<String>("KEY_MAIN_NETWORK_UPDATED_SSID"))) {
                    showNetworkSuccess()
                } else {
                    showNetworkSuccess()
                    if (Hawk.contains("KEY_MAIN_NETWORK_UPDATED_SSID")) {
                        LACDialogUtil().errorDialogForV10New(
                            String.format(
                                it.getString(R.string.connectossid),
                                Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID")
                            ), activity?.supportFragmentManager, this, "getFrontHaulWiFiAll", false
                        )
                    }
                }
            } else {
                if (presenter != null) {

                    val manager = WiFiConnectionFactory(it)

                    connectionTimeout()
                    presenter.retryWifiScan(
                        manager,
                        Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID"),
                        Hawk.get("KEY_MAIN_NETWORK_UPDATED_PASSWORD")
                    )
                } else {
                    showNetworkSuccess()
                }
            }
        }
    }

    /**
     * Stops handling responses and removes the guest poll. Retries posted on throwaway handlers
     * still fire, but their results are dropped while pauseApi is set.
     */
    override fun onPause() {
        super.onPause()
        pauseApi = true
        mHandler.removeCallbacks(guestNetworkSync)
    }

    /**
     * Allows handling and one database redraw again, hides the spinner unless a reconnect is
     * running, starts the read chain and reapplies the enable rules.
     */
    override fun onResume() {
        super.onResume()
        pauseApi = false
        dataBaseCall = true
        if (!programmaticConnection) {
            showProgressView(false)
        }
        presenter.wifiSettingsFeature()
        networkCheck()

    }

    /**
     * Join failure reported with an error code. It cancels the timeout; if the phone is already on
     * the target SSID the flow continues as a success, otherwise the mapped error message is shown
     * in a dialog.
     */
    override fun registeringWifiError(eCode: Int) {
        val errorMessage = getString(ArrisUtils.errorMessage(eCode))
        stopAutoConnection()
        LoggerUtil.loggerResponse(
            "NetworkSettingModel",
            "registeringWifiError()"
        )
        Log.d("ErrorMessage", errorMessage)
        context?.let {
            if ((ArrisUtils.connectedWiFiSSID(it) != "") && (ArrisUtils.connectedWiFiSSID(it) == Hawk.get<String>("KEY_MAIN_NETWORK_UPDATED_SSID"))) {
                showNetworkSuccess()
            } else {
                LACDialogUtil().errorDialogForV10New(
                    errorMessage,
                    activity?.supportFragmentManager, this, "getFrontHaulWiFiAll", false
                )
            }
        }
    }

    /**
     * Cancels the timeout, then after one second clears programmaticConnection and resumes the
     * read that matches currentApi. "setGuestWifi" re-reads the guest network, "setFrontHaulWiFi"
     * re-reads both bands, and any other value, such as "SET_BAND_STEERING_ALL", re-reads band
     * steering.
     */
    override fun showNetworkSuccess() {
        LoggerUtil.loggerResponse(
            "NetworkSettingModel",
            "showNetworkSuccess()"
        )
        stopAutoConnection()
        Handler().postDelayed({
            programmaticConnection = false
            if (presenter != null) {
                stopTimer = false
                when (currentApi) {
                    "setGuestWifi" -> {
                        presenter.getGuestWifi24G()
                    }
                    "setFrontHaulWiFi" -> {
                        showProgressView(false)
                        presenter.getFrontHaulWiFiBoth()

                    }
                    else -> {
                        presenter.getBandSteeringAll()
                    }
                }

            }
        }, 1000)

    }

    /**
     * Redraws the time zone from the stored row; nothing happens when no row exists.
     */
    private fun updateTimeZoneDB() {
        val mTimeZoneData = presenter.getTimeZoneData(dbHelper)
        if (mTimeZoneData != null) {
            updateTimeZoneUi(mTimeZoneData)
        }
    }

    /**
     * Redraws the LAN and gateway addresses from the stored row, which also refreshes
     * apiIpAllValues.
     */
    private fun updateNetworkIpDB() {
        val mNetworkIpModel = presenter.getNetworkIpData(dbHelper)
        if (mNetworkIpModel != null) {
            updateNetworkIpValue(mNetworkIpModel)
        }
    }

    /**
     * Draws the first stored guest row. With no rows the guest switch is turned off, and the other
     * guest views are left as they are.
     */
    private fun updateGuestDBValue() {
        val mGuestNetworkData = presenter.getGuestNetworkData(dbHelper)
        if (mGuestNetworkData != null && !mGuestNetworkData.isEmpty()) {
            val wgApiData = mGuestNetworkData[0]
            updateGuestNetworkUI(wgApiData)
        } else {
            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
                val switch_guest_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                switch_guest_enable_disable.isChecked = false
            }
        }
    }

// Greys out the controls in bridge mode or while the satellite is onboarded,
// otherwise enables them according to the internet check.
fun networkCheck() {
    // In bridge mode the LAN, device priority and time zone rows and the extended controls are
    // dimmed to 0.6 and stop taking clicks. The band steering switch is disabled outright.
    if(ArrisUtils.isBridgeModeEnable()) {
        if (requireView().findViewById<LinearLayout>(R.id.lan_setting_details) != null) {
            val lan_setting = requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
            lan_setting.isClickable = false
            val lan_setting_details = requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
            lan_setting_details.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.device_priority_details) != null) {
            val device_priority =
                requireView().findViewById<LinearLayout>(R.id.device_priority_details)
            device_priority.isClickable = false
            val device_priority_details =
                requireView().findViewById<LinearLayout>(R.id.device_priority_details)
            device_priority_details.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.time_zone_details) != null) {
            val time_zone = requireView().findViewById<LinearLayout>(R.id.time_zone_details)
            time_zone.isClickable = false
            val time_zone_details =
                requireView().findViewById<LinearLayout>(R.id.time_zone_details)
            time_zone_details.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)!=null) {
            val client_steering =
                requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
            client_steering.isClickable = false
            val client_steering_mode_network =
                requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
            client_steering_mode_network.alpha = 0.6f
        }

        if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null) {
            val switch_client_steering_enable_disable =
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
            switch_client_steering_enable_disable.isEnabled = false
            val client_steering_enable_disable =
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
            client_steering_enable_disable.alpha = 0.6f
        }

        if (requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)!=null) {
            val client_steering_info_icon =
                requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
            client_steering_info_icon.isClickable = false
            val client_steering_info_icon_alpha =
                requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
            client_steering_info_icon_alpha.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.dfs_view)!=null) {
            val dfs_view = requireView().findViewById<LinearLayout>(R.id.dfs_view)
            dfs_view.isClickable = false
            val dfs_view_alpha = requireView().findViewById<LinearLayout>(R.id.dfs_view)
            dfs_view_alpha.alpha = 0.6f
        }

        if (requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.wideband_network_enable_disable)!=null) {
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                .isClickable = false
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable).alpha =
                0.6f
        }

        if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).isClickable =
                false
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).alpha = 0.6f
        }

    }else{
        // With the satellite onboard flag stored as true, the edit icons, guest toggle, time zone
        // and extended switches are disabled. The single-SSID switch only loses isClickable, so it
        // stays enabled but ignores taps.
        if (Hawk.contains("SATELLITE_ONBOARD_STATUS") && Hawk.get("SATELLITE_ONBOARD_STATUS", false)) {
            if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                main_wifi_edit_icon.isEnabled = false
                val main_wifi_edit_icon_alpha =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                main_wifi_edit_icon_alpha.alpha = 0.6f
            }

            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                main_wifi_edit_icon.isEnabled = false
                val guest_network_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                guest_network_wifi_edit_icon.alpha = 0.6f
            }

            if (requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                guest_enable_disable.isEnabled = false
                val guest_enable_ll = requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                guest_enable_ll.alpha = 0.6f
            }

            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_enable_disable.isEnabled = false
                val guest_network_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_network_enable_disable.alpha = 0.6f
            }

            if (requireView().findViewById<LinearLayout>(R.id.time_zone_details)!=null) {
                val time_zone = requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone.isEnabled = false

                val time_zone_alpha =
                    requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone_alpha.alpha = 0.6f
            }

            if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null) {
                val client_steering =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                client_steering.isEnabled = false
                val client_steering_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                client_steering_enable_disable.alpha = 0.6f
            }

            if (requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)!=null) {
                val wideband_network =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                wideband_network.isEnabled = false
                val main_wifi_wideband_network_enable_disable_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                main_wifi_wideband_network_enable_disable_alpha.alpha = 0.6f
            }
            if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                val main_wifi_single_ssid =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                main_wifi_single_ssid.isClickable = false
                val main_wifi_single_ssid_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                main_wifi_single_ssid_alpha.alpha = 0.6f
            }
        }else{
            // Otherwise the rows become clickable and opaque. The switches and icons take their
            // enabled state from NetworkUtil.updateInternetCheck and their alpha from
            // updateAlphaValue, so they enable and dim together.
            if (requireView().findViewById<LinearLayout>(R.id.lan_setting_details)!=null) {
                val lan_setting = requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
                lan_setting.isClickable = true
                val lan_setting_clickable =
                    requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
                lan_setting_clickable.alpha = 1.0f
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.device_priority_details)!=null) {
                val device_priority =
                    requireView().findViewById<LinearLayout>(R.id.device_priority_details)
                device_priority.isClickable = true
                val device_priority_clickable =
                    requireView().findViewById<LinearLayout>(R.id.device_priority_details)
                device_priority_clickable.alpha = 1.0f
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.time_zone_details)!=null) {
                val time_zone = requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone.isClickable = true
                val time_zone_clickable =
                    requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone_clickable.alpha = 1.0f
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network) != null) {
                val client_steering =
                    requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
                client_steering.isEnabled = true
                val client_steering_mode_network =
                    requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
                client_steering_mode_network.alpha = 1.0f
            }
    
            if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null) {
                val client_steering =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                client_steering.isEnabled = NetworkUtil.updateInternetCheck()
                val client_steering_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                client_steering_enable_disable.alpha = NetworkUtil.updateAlphaValue()
            }
    
            if (requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)!=null) {
                val client_steering_info_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
                client_steering_info_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val client_steering_info_icon_alpha =
                    requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
                client_steering_info_icon_alpha.alpha = NetworkUtil.updateAlphaValue()
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.dfs_view)!=null) {
                val dfs_view = requireView().findViewById<LinearLayout>(R.id.dfs_view)
                dfs_view.isEnabled = true
                val dfs_view_alpha = requireView().findViewById<LinearLayout>(R.id.dfs_view)
                dfs_view_alpha.alpha = 1.0f
            }
    
            if (requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)!=null) {
                val wideband_network =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                wideband_network.isEnabled = NetworkUtil.updateInternetCheck()
                val main_wifi_wideband_network_enable_disable_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                main_wifi_wideband_network_enable_disable_alpha.alpha =
                    NetworkUtil.updateAlphaValue()
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)!=null) {
                val wideband_info_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)
                wideband_info_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val wideband_info_icon_alpha =
                    requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)
                wideband_info_icon_alpha.alpha = NetworkUtil.updateAlphaValue()
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                main_wifi_edit_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val main_wifi_edit_icon_internet =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                main_wifi_edit_icon_internet.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                main_wifi_edit_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val guest_network_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                guest_network_wifi_edit_icon.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                guest_enable_disable.isClickable = NetworkUtil.updateInternetCheck()
                val guest_enable_ll = requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                guest_enable_ll.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_enable_disable.isEnabled = NetworkUtil.updateInternetCheck()
                val guest_network_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_network_enable_disable.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                val main_wifi_single_ssid =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                main_wifi_single_ssid.isClickable = NetworkUtil.updateInternetCheck()
                val main_wifi_single_ssid_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                main_wifi_single_ssid_alpha.alpha = NetworkUtil.updateAlphaValue()
            }
        }
    }
}

    /**
     * Redraws the band steering switch from the stored row, which also refreshes the cached row.
     */
    private fun updateBrandSteeringDB() {
        val apiBandSteering: BandSteeringDBModel? = presenter.getBrandSteering(dbHelper)
        if (apiBandSteering != null) {
            updateBandSteeringUi(apiBandSteering)
        }
    }

    /**
     * Caches the row for getUpdateBandSteering and sets the switch. setChecked does not fire
     * onClick, so no confirmation dialog opens.
     */
    private fun updateBandSteeringUi(getAPIBandSteeringALL: BandSteeringDBModel) {
        apiBandSteering = getAPIBandSteeringALL
        bandSteeringEnable = getAPIBandSteeringALL.bandSteeringenable == "true"
        if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null) {
            val switchBandSteeringEnableDisable: SwitchCompat? = view?.findViewById(R.id.client_steering_enable_disable)
            switchBandSteeringEnableDisable?.setChecked(bandSteeringEnable)
        }
    }

    /**
     * Redraws the wideband switch from the stored DFS row when one exists.
     */
    private fun updateDFSSetting() {
        val apiDFSSettings: DFSSettingsDBModel? = presenter.getDFSSettings(dbHelper)
        if (apiDFSSettings != null) {
            updateDFSSettingUi(apiDFSSettings)
        }
    }

    /**
     * Caches the row for getUpdatedDFS; the switch is on only for the exact string "true".
     */
    private fun updateDFSSettingUi(apiDFSSettings: DFSSettingsDBModel) {
        this.apiDFSSettings = apiDFSSettings
        dfsSettingEnable = apiDFSSettings.dfsSettingsenable == "true"
        if (requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable) != null) {
            val switchDFSEnableDisable: SwitchCompat? = view?.findViewById(R.id.wideband_network_enable_disable)
            switchDFSEnableDisable?.setChecked(dfsSettingEnable)
        }
    }

    /**
     * A flag equal to "true" in any case shows the matching row and stores true in Hawk. "" or
     * "false" hides it and stores false. Any other value leaves the row and Hawk untouched and
     * counts as off. With no feature row nothing changes, but both analytics flags still reset to
     * false.
     */
    private fun extendedBandSteering() {
        var bandSteeringEnabled: Boolean = false
        val wifiSettingFeatureAllDB: WifiSettingFeatureAllDB? = presenter.getWifiSettingFeature(dbHelper)
        if (wifiSettingFeatureAllDB != null) {
            if (wifiSettingFeatureAllDB.bandSteering != "" && !wifiSettingFeatureAllDB.bandSteering.equals("false", true)) {
                bandSteeringEnabled = if (wifiSettingFeatureAllDB.bandSteering.equals("true", true)) {
                    Hawk.put<Boolean>("BAND_STEERING_ENABLE", true)
                    if (requireView().findViewById<LinearLayout?>(R.id.client_steering_mode_network) != null) {
                        val clientSteeringModeNetwork: LinearLayout? = view?.findViewById(R.id.client_steering_mode_network)
                        clientSteeringModeNetwork?.setVisibility(View.VISIBLE)
                    }
                    true
                } else {
                    false
                }
            } else {
                if (requireView().findViewById<LinearLayout?>(R.id.client_steering_mode_network) != null) {
                    val clientSteeringModeNetwork: LinearLayout? = view?.findViewById(R.id.client_steering_mode_network)
                    clientSteeringModeNetwork?.setVisibility(View.GONE)
                }
                Hawk.put<Boolean>("BAND_STEERING_ENABLE", false)
            }
        }
        var fhDfsEnabled: Boolean = false
        if (wifiSettingFeatureAllDB != null) {
            if (wifiSettingFeatureAllDB.fhDfs != "" && !wifiSettingFeatureAllDB.fhDfs.equals("false", true)) {
                if (wifiSettingFeatureAllDB.fhDfs.equals("true", true)) {
                    Hawk.put<Boolean>("FH_DFS_ENABLE", true)
                    fhDfsEnabled = true
                    if (requireView().findViewById<LinearLayout?>(R.id.dfs_view) != null) {
                        val dfsView: LinearLayout? = view?.findViewById(R.id.dfs_view)
                        dfsView?.setVisibility(View.VISIBLE)
                    }
                }
            } else {
                if (requireView().findViewById<LinearLayout?>(R.id.dfs_view) != null) {
                    val dfsView: LinearLayout? = view?.findViewById(R.id.dfs_view)
                    dfsView?.setVisibility(View.GONE)
                }
                Hawk.put<Boolean>("FH_DFS_ENABLE", false)
            }
        }
        // The extended section shows when either feature is on, and its inner view then follows
        // extendedWifiView. When both are off, both views are hidden.
        if (bandSteeringEnabled || fhDfsEnabled) {
            if (requireView().findViewById<LinearLayout?>(R.id.extended_network_view) != null) {
                val extendedNetworkView: LinearLayout? = view?.findViewById(R.id.extended_network_view)
                extendedNetworkView?.setVisibility(View.VISIBLE)
            }
            if (requireView().findViewById<LinearLayout?>(R.id.extended_wifi_view) != null) {
                if (NetworkSettingUI.extendedWifiView) {
                    val extendedWiFiView: LinearLayout? = view?.findViewById(R.id.extended_wifi_view)
                    extendedWiFiView?.setVisibility(View.VISIBLE)
                } else {
                    val extendedWiFiView: LinearLayout? = view?.findViewById(R.id.extended_wifi_view)
                    extendedWiFiView?.setVisibility(View.GONE)
                }
            }
        } else {
            if (requireView().findViewById<LinearLayout?>(R.id.extended_wifi_view) != null) {
                val extendedWiFiView: LinearLayout? = view?.findViewById(R.id.extended_wifi_view)
                extendedWiFiView?.setVisibility(View.GONE)
            }
            if (requireView().findViewById<LinearLayout?>(R.id.extended_network_view) != null) {
                val extendedNetworkView: LinearLayout? = view?.findViewById(R.id.extended_network_view)
                extendedNetworkView?.setVisibility(View.GONE)
            }
        }
        extendedBandSteeringAnalytics = bandSteeringEnabled
        extendedFhDfsAnalytics = fhDfsEnabled
    }

    /**
     * True when nothing has been cached yet or the SSID or passphrase differs; security mode is
     * not compared. For example, cached "Home" and "pass1" against new "Home" and "pass2" gives
     * true.
     */
    private fun getFh24GSsidUpdate(frontHaulWiFi24G: FrontHaulWiFiDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (fh24GApiData != null) {
            ssidUpdate = if (fh24GApiData?.ssidName == frontHaulWiFi24G.ssidName && fh24GApiData?.passPhrase == frontHaulWiFi24G.passPhrase) {
                false
            } else {
                true
            }
        } else {
            ssidUpdate = true
        }
        return ssidUpdate
    }

    /**
     * Same test for the 5 GHz band against fh5GApiData.
     */
    private fun getFh5GSsidUpdate(frontHaulWiFi5G: FrontHaulWiFiDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (fh5GApiData != null) {
            ssidUpdate = if (fh5GApiData?.ssidName == frontHaulWiFi5G.ssidName && fh5GApiData?.passPhrase == frontHaulWiFi5G.passPhrase) {
                false
            } else {
                true
            }
        } else {
            ssidUpdate = true
        }
        return ssidUpdate
    }

    /**
     * True when nothing is cached or when enable, guestNwEn, SSID or passphrase differs. Security
     * mode alone does not trigger a redraw.
     */
    private fun getWgSsidUpdate(getAPIWifiGuestALL: WifiGuestDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (wgApiData == null || wgApiData?.enable != getAPIWifiGuestALL.enable || wgApiData?.guestNwEn != getAPIWifiGuestALL.guestNwEn || wgApiData?.ssidname != getAPIWifiGuestALL.ssidname || wgApiData?.passphrase != getAPIWifiGuestALL.passphrase) {
            ssidUpdate = true
        }
        return ssidUpdate
    }

    /**
     * True when nothing is cached or the enable string differs.
     */
    private fun getUpdateBandSteering(apiBandSteering: BandSteeringDBModel): Boolean {
        var changed: Boolean = false
        if (this.apiBandSteering == null || this.apiBandSteering?.bandSteeringenable != apiBandSteering.bandSteeringenable) {
            changed = true
        }
        return changed
    }

    /**
     * True when nothing is cached or the LAN or gateway address differs.
     */
    private fun getNetworkIpUpdate(networkIpDBModel: NetworkIpDBModel): Boolean {
        var changed: Boolean = false
        if (apiIpAllValues == null || apiIpAllValues?.lanip != networkIpDBModel.lanip || apiIpAllValues?.gatewayip != networkIpDBModel.gatewayip) {
            changed = true
        }
        return changed
    }

    /**
     * True when nothing is cached or the DFS enable string differs.
     */
    private fun getUpdatedDFS(getAPIDFSSettingsALL: DFSSettingsDBModel): Boolean {
        var changed: Boolean = false
        if (apiDFSSettings == null || apiDFSSettings?.dfsSettingsenable != getAPIDFSSettingsALL.dfsSettingsenable) {
            changed = true
        }
        return changed
    }

    /**
     * Marks the reconnect before showing the spinner. With programmaticConnection set, later
     * showProgressView(false) calls cannot hide it until the flag clears. When the delay ends,
     * networkUpdateTask calls getNetworkCall.
     */
    private fun programmaticConnectionSSID() {
        programmaticConnection = true
        showProgressView(true)
        // WC4T and mesh routers get a fixed longer wait before the network is refreshed
        mHandler.postDelayed(
            networkUpdateTask,
            (if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", true)) 50000L else Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID).toLong()
        )
    }

    /**
     * Hides the spinner only when asked to and no reconnect is running; a false request during a
     * reconnect still shows it. Nothing happens while paused, while stopTimer is set, without an
     * activity, or when the activity has no spin_kit view.
     */
    override fun showProgressView(showProgress: Boolean) {
        if (pauseApi || stopTimer) {
            return
        }
        val activity: FragmentActivity? = getActivity()
        if (activity == null) {
            return
        }
        if (activity.findViewById<LinearLayout?>(R.id.spin_kit) != null) {
            if (!showProgress && !programmaticConnection) {
                val view: View? = activity.findViewById<LinearLayout?>(R.id.spin_kit)
                view?.setVisibility(View.GONE)
            } else {
                val view: View? = activity.findViewById<LinearLayout?>(R.id.spin_kit)
                view?.setVisibility(View.VISIBLE)
            }
            return
        }
    }

    /**
     * A timer that was never started is null and skipped; cancelling a finished timer does
     * nothing.
     */
    override fun stopAutoConnection() {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
    }

    /**
     * Counts down sixty seconds; onTick is empty, so only onFinish matters. On finish it clears
     * the reconnect flag and reports error code 0 through the presenter.
     */
    private fun connectionTimeout() {
        LoggerUtil.loggerResponse(
            "NetworkSettingModel",
            "connectionTimeout()"
        )
        mCountDownTimer = object : CountDownTimer(60000L, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                programmaticConnection = false
                LoggerUtil.loggerResponse(
                    "NetworkSettingModel",
                    "Stop::::connectionTimeout()"
                )
                if (presenter != null) {
                    presenter.onWifiConnectionError(0)
                }
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * Adds the model and firmware values, overwriting the previous ones, before each event.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    /**
     * Entry, exit and help all send the whole shared map, so every event also carries keys added
     * earlier, such as the extended Wi-Fi attributes.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * The guest enable continues before the feedback is sent. An empty or null comment is replaced
     * by the placeholder string resource.
     */
    override fun onSubmitFeedback(
        comments: String?,
        ratingStartValue: Int,
        consentForContactValue: Boolean
    ) {
        enableGuestNetwork()
        ArrisUtils.submitInAppFeedback(
            if (comments.isNullOrEmpty()) getString(R.string.inapp_feedback_dummy_comment_text) else comments,
            ratingStartValue,
            consentForContactValue,
            TAG,
            requireActivity(),
            this
        )
    }

    /**
     * Dismissing starts the cooling period from the loaded feedback configuration, then continues
     * enabling the guest network.
     */
    override fun onDismissFeedback() {
        ArrisApplication.getInstance()
            .inAppFeedbackManager
            .startCoolingPeriod(mInAppConfig.inappFeedbackConfiguration)
        enableGuestNetwork()
    }

    /**
     * Repeats work after a re-login, keyed by the last call. Writes map to their reads, so a
     * timed-out write is followed by a read, not sent again. Posting with delay 0 runs on a later
     * message-loop pass, not inline. A name not listed does nothing.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "GET_DFS_SETTINGS_All" -> {
                Handler().postDelayed({ presenter.getDFSSettingsAll() }, 0)
                return
            }

            "SET_DFS_SETTINGS_ALL" -> {
                presenter.getDFSSettingsAll()
                return
            }

            "SET_BAND_STEERING_ALL" -> {
                presenter.getBandSteeringAll()
                return
            }

            "setFrontHaulWiFi" -> {
                presenter.getFrontHaulWiFiBoth()
                return
            }

            "getBandSteeringAll" -> {
                Handler().postDelayed({ presenter.getBandSteeringAll() }, 0)
                return
            }

            "getFrontHaulWiFiAll" -> presenter.getFrontHaulWiFiBoth()
            "setDeviceRest" -> return
            "getNetworkIpAll" -> presenter.getNetworkIpAll()
            "setGuestWifi", "getGuestWifi24G" -> mHandler.postDelayed(
                this.guestNetworkSync,
                0
            )

            "getTimeZone" -> presenter.getTimeZone()
        }
    }

    /**
     * Exposes the fragment's database helper to the presenter side.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * The layout is inflated in onCreateView, and this returns -1.
     */
    override fun layoutResId(): Int {
        return -1
    }

    /**
     * Confirmed turning single-SSID off. The band picker shows and band steering is disabled. The
     * 2.4 GHz band gets the 5 GHz SSID plus "_2.4", for example "Home_2.4", with the 5 GHz
     * passphrase and security, and band steering is switched off. Both writes are sent without
     * waiting for each other.
     */
    override fun onOkClick() {
        view!!.findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
        view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isEnabled = false
        view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable).alpha = 0.6F

        val listWifi5Model =
            NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
        val listWifiModel =
            NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
        if (!listWifi5Model.isNullOrEmpty() && !listWifiModel.isNullOrEmpty()) {
            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", listWifi5Model[0].ssidName)
            Hawk.put("KEY_MAIN_NETWORK_UPDATED_PASSWORD", listWifi5Model[0].passPhrase)
            NetworkSettingUI.mainNetworkBand = "2.4Ghz"
            showFailedError = (ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0)
            presenter.setWiFiSetAll(
                "${listWifi5Model[0].ssidName!!}_2.4",
                listWifi5Model[0].passPhrase!!,
                listWifi5Model[0].securityMode!!,
                "2.4Ghz"
            )


            if (view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {
                val clientSteeringRequest = presenter.getBandSteeringAllRequest(false)
                presenter.setBandSteeringAll(clientSteeringRequest)
            }

        }
    }

    /**
     * Cancelled: the single-SSID switch goes back on, and band steering is left as it was.
     */
    override fun onCloseClick() {
        view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = true
    }

    override fun onFinishSubmitFeedback() {

    }

    /**
     * Each of wanSettings and lanSettings disables its row and dims its text when "" or "false",
     * enables it when "true" in any case, and leaves it as it is for other values. Without a
     * stored capability row both are disabled.
     */
    private fun updateCapabilityUi() {
        val dbOperations = presenter.getFeatureCapabilitiesAll(dbHelper)

        if (dbOperations != null) {

            if (dbOperations.wanSettings == "" || dbOperations.wanSettings.equals("false", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.wan_setting_details).isEnabled = false
                view!!.findViewById<TextView>(R.id.wan_setting_text).alpha = 0.6F
            } else if (dbOperations.wanSettings.equals("true", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.wan_setting_details).isEnabled = true
                view!!.findViewById<TextView>(R.id.wan_setting_text).alpha = 1.0F
            }
            if (dbOperations.lanSettings == "" || dbOperations.lanSettings.equals("false", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.lan_setting_details).isEnabled = false
                view!!.findViewById<TextView>(R.id.lan_setting_txt).alpha = 0.6F
            } else if (dbOperations.lanSettings.equals("true", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.lan_setting_details).isEnabled = true
                view!!.findViewById<TextView>(R.id.lan_setting_txt).alpha = 1.0F
            }

        } else {
            view!!.findViewById<LinearLayout>(R.id.wan_setting_details).isEnabled = false
            view!!.findViewById<TextView>(R.id.wan_setting_text).alpha = 0.6F
            view!!.findViewById<LinearLayout>(R.id.lan_setting_details).isEnabled = false
            view!!.findViewById<TextView>(R.id.lan_setting_txt).alpha = 0.6F
        }

    }

    /**
     * Hides the device priority row for "" or "false" and shows it for "true". Other values or a
     * missing row leave it as it is.
     */
    private fun updateQOSCapabilityUi() {
        val dbOperations = presenter.getQoSFeatures(dbHelper)

        if (dbOperations != null) {

            if (dbOperations.deviceQoSEnabled == "" || dbOperations.deviceQoSEnabled.equals("false", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.device_priority_details).visibility = View.GONE
            } else if (dbOperations.deviceQoSEnabled.equals("true", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.device_priority_details).visibility = View.VISIBLE
            }

        }

    }

    /**
     * Over RAT_LCA the guest write is sent at once through the uiChanges overload, without a
     * warning. Otherwise the warning dialog gets this fragment, the new state, the
     * GUEST_NETWORK_MODE type and the stored credentials.
     */
    private fun guestNetworkWarningAlert(isChecked: Boolean) {
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            val guestNetworkName: String = Hawk.get("KEY_GUEST_NETWORK_SSID", "")
            val guestNetworkPassword: String = Hawk.get("KEY_GUEST_NETWORK_PASSWORD", "")
            val guestNetworkSecurity: String = Hawk.get("KEY_GUEST_NETWORK_SECURITY", "")
            uiChanges("GUEST_NETWORK_MODE", isChecked, guestNetworkName, guestNetworkPassword, guestNetworkSecurity, "")

        } else {
            context?.let {
                val body = getString(R.string.guest_network_warning_message)
                val header = getString(R.string.alert)
                val positiveText = getString(R.string.ok)
                val negativeText = getString(R.string.cancel)
                this.let { it1 ->
                    var guestNetworkName: String = Hawk.get("KEY_GUEST_NETWORK_SSID", "")
                    var guestNetworkPassword: String = Hawk.get("KEY_GUEST_NETWORK_PASSWORD", "")
                    var guestNetworkSecurity: String = Hawk.get("KEY_GUEST_NETWORK_SECURITY", "")
                    NetworkSettingUtil.guestNetworkWarningDialog(
                        it,
                        body,
                        header,
                        positiveText,
                        negativeText,
                        it1,
                        isChecked,
                        "GUEST_NETWORK_MODE",
                        guestNetworkName,
                        guestNetworkPassword,
                        guestNetworkSecurity
                    )
                }
            }
        }
    }

    /**
     * Dialog callback that also carries the network values. GUEST_NETWORK_MODE removes the guest
     * poll, shows the spinner before setting stopTimer, and sends the given credentials with
     * enable "1" or "0". The local model is built only when defaultError is neither 2 nor 0.
     */
    override fun uiChanges(
        type: String,
        isGuestCheckEnable: Boolean,
        networkName: String,
        networkPassword: String,
        securityType: String,
        modeType: String
    ) {
        when (type) {
            "GUEST_NETWORK_MODE" -> {
                mHandler.removeCallbacks(guestNetworkSync)
                showProgressView(true)
                stopTimer = true
                if (ArrisApplication.defaultError != 2 && ArrisApplication.defaultError != 0) {
                    wifiGuestModel = presenter?.guestWifiModel(
                        networkName,
                        networkPassword,
                        securityType,
                        if (isGuestCheckEnable) "1" else "0"
                    )
                }
                presenter.setGuestWiFiValues(
                    networkName,
                    networkPassword,
                    securityType,
                    if (isGuestCheckEnable) "1" else "0",
                    ""
                )

            }

            "CANCEL_GUEST_NETWORK_CHANGES", "CREATE_GUEST_NETWOK" -> {
                // Both cancel and create restart polling in ten seconds and set the switch to
                // !isGuestCheckEnable.
                stopTimer = false
                mHandler.postDelayed(guestNetworkSync, 10000)
                if (view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {

                    view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = !isGuestCheckEnable
                }

            }

            "MAIN_WIFI_NETWORK_CHANGE" -> {
                // A main network edit writes the given values, using modeType as the band
                // argument. The spinner is shown before stopTimer freezes it, and showFailedError
                // decides whether a failure dialog may appear.
                showProgressView(true)
                stopTimer = true
                showFailedError = (ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0)
                presenter.setWiFiSetAll(
                    networkName,
                    networkPassword,
                    securityType,
                    modeType
                )
            }


        }
    }
}

package com.calbevel.sbc.ui.fragment.networksettings

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.method.PasswordTransformationMethod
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
import com.android.cloudmodule.application.GlobalConfig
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
import com.calbevel.sbc.ormlite.model.networksetting.DFSSettingsDBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import java.util.HashMap

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel,
        NetworkSettingView, NetworkSettingPresenter>(),
        View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView,
        OnDialogNavigationListener {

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

    private var apiBandSteering: BandSteeringDBModel? = null
    private var apiDFSSettings: DFSSettingsDBModel? = null
    private var apiIpAllValues: NetworkIpDBModel? = null
    private var bandSteeringEnable: Boolean = false
    private var dfsSettingEnable: Boolean = false
    private var extendedBandSteeringAnalytics: Boolean = false
    private var extendedFhDfsAnalytics: Boolean = false
    private var fh24GApiData: FrontHaulWiFiDBModel? = null
    private var fh5GApiData: FrontHaulWiFiDBModel? = null
    private var guestEnable: Boolean = false
    private var guestNetworkRetry: Int = 0
    private var mCountDownTimer: CountDownTimer? = null
    private var mInAppConfig: GlobalConfig? = null
    private var pauseApi: Boolean = false
    private var programmaticConnection: Boolean = false
    private var showFailedError: Boolean = false
    private var stopTimer: Boolean = false
    private var wgApiData: WifiGuestDBModel? = null
    private var wifiGuestModel: WifiGuestModel? = null
    private var guestSSID: String = ""
    private var guestPassword: String = ""
    private var timeZoneIdentifier: String = ""
    private var dataBaseCall: Boolean = true
    private var ssid24g: String = ""
    private var ssid5g: String = ""
    private var customAttributeMap: HashMap<String, String> = HashMap()
    private var currentApi: String = ""
    /**
     * The posted tasks call through presenter?., so they do nothing once the presenter is null.
     */
    private val guestNetworkSync = Runnable {
        presenter?.getGuestWifi24G()
    }
    private val networkUpdateTask = Runnable {
        getNetworkCall()
    }
    private val updateTask = Runnable {
        presenter?.wifiSettingsFeature()
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * posted tasks run on that thread.
     */
    private val mHandler = Handler()

    /**
     * Stops the parent (such as a scrolling container) from taking over this gesture, so taps and
     * drags stay with the touched view.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }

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

    override fun setupViews() {
        navigationListener.getForDashboard().handleBottomBar(true)

        // These are activity-level toolbar views. Safe calls make this a no-op when the fragment
        // is not attached or the views are absent.
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.network)

        requireView().findViewById<TextView>(R.id.speed_test_view).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhz).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhz).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhz).setOnTouchListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhz).setOnTouchListener(this)
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // Reads the group's current checked id instead of the checkedId argument.
                    val selectedButtonId = group.checkedRadioButtonId //Get selected button id
                    val radioButton: RadioButton = requireView().findViewById(selectedButtonId)
                    // The band is picked by the button's label, ignoring case. A label other than
                    // "5Ghz" or "2.4Ghz" leaves mainNetworkBand as it was, but the database update
                    // below still runs.
                    if (radioButton.text.toString().equals("5Ghz", true)) {
                        NetworkSettingUI.mainNetworkBand = "5Ghz"
                    } else if (radioButton.text.toString().equals("2.4Ghz", true)) {
                        NetworkSettingUI.mainNetworkBand = "2.4Ghz"
                    }
                    updateMainNetworkDB()
                }
            })
        // The guest band is cleared on every setup, so no selection survives from an earlier visit
        // to this screen.
        NetworkSettingUI.guestNetworkBand = ""
        // Mesh routers and the WC4T model default the main band to 5Ghz. All other routers start
        // with no band, so nothing is preselected.
        if (ArrisUtils.selectedRouterCategory.equals("Mesh", true)
            || ArrisUtils.routerSelectedModel.equals("WC4T", true)
        )
            NetworkSettingUI.mainNetworkBand = "5Ghz"
        else
            NetworkSettingUI.mainNetworkBand = ""

        // Each section wires its own listeners and expand/collapse state before the database
        // values are shown and the extended settings are applied.
        mainWifiNetwork()
        guestWifiNetwork()
        advanceNetworkSetting()
        updateNetworkSettingDBUi()

        extendedWifiSetting()
        // Client steering can only be changed while the single-SSID switch is on; otherwise it is
        // disabled and dimmed to 0.6 alpha. This reads the switch as it stands after the setup
        // calls above.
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
        LoggerUtil.loggerCustomResponse(
            "Network",
            ArrisUtils.routerSelectedModel + ".." + ArrisUtils.selectedRouterCategory
        )
        // Capability and QoS visibility are applied last, after all sections have been set up.
        updateCapabilityUi()
        updateQOSCapabilityUi()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Both extended-WiFi flags are added as event attributes before the exit event is tracked.
        // Each boolean is passed through Const.getBooleanString.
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
     * Every lookup is null-checked, so layouts without a given row or icon skip it silently.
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

        // NetworkSettingUI.networkSettingView decides the section state. When true, it shows the
        // collapse icon and makes the details visible; when false, it shows the plus icon and
        // hides them with GONE, so they take no space.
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
        // The main password starts masked on every setup.
        if (requireView().findViewById<TextView>(R.id.main_wifi_password) != null)
            requireView().findViewById<TextView>(R.id.main_wifi_password).transformationMethod =
                PasswordTransformationMethod.getInstance()
        // The tag begins as SHOW_PASSWORD with the hide icon while the text is masked. Tag and
        // icon are reset together here, along with the masking above.
        if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).tag =
                SHOW_PASSWORD
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)
                .setImageResource(R.drawable.ic_hide_password_black)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)
                .setOnTouchListener(this)
            // The edit icon's touch listener is attached inside the plus-icon check, so it depends
            // on the plus icon being present.
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                .setOnTouchListener(this)
        }

        // Same expand/collapse sync as in advanceNetworkSetting, driven by the same flag. Either
        // call leaves the section in the same state.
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

        // Only a click listener is set on the single-SSID switch here. Its checked state is read
        // later in setupViews.
        if (requireView().findViewById<SwitchCompat?>(R.id.enable_main_single_ssid_band) != null) {
            requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                .setOnClickListener(this)
        }

    }



}

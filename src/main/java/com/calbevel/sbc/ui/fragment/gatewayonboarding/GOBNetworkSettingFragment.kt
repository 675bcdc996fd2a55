/*
 * Shows and edits a gateway's Wi-Fi setup on one screen: a main network card, a guest network
 * card, a network settings card and, for the G34 and G36 model strings, an extended band card, all
 * drawn from the local database and from values cached in Hawk. On resume the presenter is asked
 * for the first read of a chain. Each reply lands in showResponse, which stores it, redraws the
 * matching card and requests the next read, until a delayed networkDataSync starts the loop again.
 * Failures land in showErrorResponse, which redraws from stored data and schedules retries on
 * mHandler; edits go out through dialogs that report back through uiChanges. A set call that needs
 * the phone to rejoin the main network raises programmaticConnection until networkUpdateTask or a
 * dialog result confirms the connection, and onDestroyView clears everything still posted.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.android.cloudmodule.application.GlobalConfig
import com.android.cloudmodule.networksettings.AdvancedRadioSettingsResponse
import com.android.cloudmodule.networksettings.WiFiSecurityModeResponse
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.response.BandSteeringModel
import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.DFSModel
import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.QosFeatureResponse
import com.android.dmkmodule.models.response.WanSettingFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.android.dmkmodule.models.response.WifiSettingFeatureResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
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
import com.calbevel.sbc.ormlite.model.networksetting.SecurityTypeDBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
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
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.hawk.Hawk

/**
 * The annotation names the model and presenter classes that MvpBaseFragment pairs with this view.
 * The presenter and dbHelper used throughout are not declared here, so they come from that base.
 * The fragment is itself the touch, checked-change, feedback, network-setting and
 * dialog-navigation listener, so the presenter and every dialog opened here call back into this
 * one instance.
 */
@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(), View.OnTouchListener, CompoundButton.OnCheckedChangeListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView,
    OnDialogNavigationListener {
    /**
     * Alert flag for failed main Wi-Fi sets. It is armed before each setWiFiSetAll from the
     * application's defaultError (true when that is 2 or 0), passed to handleCommonSetAPIError for
     * setFrontHaulWiFi failures, and cleared once a failure dialog has been shown.
     */
    private var showFailedError: Boolean = false
    /**
     * Guest enable state last read from the database, where "1" means on. When isPuma6Device() is
     * true a click on the guest switch is refused and the switch is put back to this value.
     */
    private var isGuestNetworkState: Boolean = false
    /**
     * Text last shown in the time zone row, either a stored zone or "Automatic". A click on the
     * time zone row passes it to TimeZoneSettingFragment under KEY_TIME_ZONE_IDENTIFIER.
     */
    private var timeZoneIdentifier="";
    /**
     * SSIDs of the first 2.4 GHz and 5 GHz main network rows, refreshed by updateMainCardFromDB.
     * Single SSID is not stored anywhere; it is inferred when both names are non-empty and equal.
     * That checks the single-SSID switch, hides the band picker and makes the edit dialog use band
     * BOTH.
     */
    private var ssid24g ="";
    private var ssid5g ="";

    companion object {
        /**
         * Tag values for the password show/hide icons. SHOW means the text is currently masked and
         * HIDE means it is visible. onClick compares the tag with the literal "HIDE", which is the
         * same text.
         */
        const val HIDE_PASSWORD = "HIDE"
        const val SHOW_PASSWORD = "SHOW"
        /**
         * Same text as the type tag the guest edit dialog is opened with, and as the guest case
         * that uiChanges matches.
         */
        const val GUEST_API_CALL = "GUEST_API_CALL"
    }

    /**
     * Handler() without arguments binds to the looper of the thread that creates the fragment, so
     * posted syncs and retries run on that thread and touch views there. onDestroyView removes
     * everything it holds, while onPause removes only networkDataSync.
     */
    private val mHandler = Handler()
   private var mInAppConfig: GlobalConfig? = null


    /**
     * Set in onPause and cleared in onResume. While it is set, showResponse and showErrorResponse
     * drop every result, so no view or database work happens for a paused screen. onResume
     * restarts the chain when no spinner is showing.
     */
    private var pauseApi=false;
    /**
     * True from the moment a set call hands over to the reconnect check until showNetworkSuccess
     * runs. While it is true, replies and errors are ignored, onResume leaves the spinner alone
     * and showProgressView refuses to hide it, so the screen stays busy for the whole check.
     */
    private var programmaticConnection=false;



    /**
     * Start of the read loop: posting it calls getFrontHaulWiFiBoth, whose reply chains the other
     * reads in showResponse. It is posted with 0, 1000 or 10000 ms delays from many branches. It
     * is removed before writes, dialogs and some navigation, so a refresh does not start in the
     * middle of those.
     */
    private val networkDataSync = Runnable {
        presenter?.getFrontHaulWiFiBoth()
    }

    /**
     * Posted by handleCommonSetAPIError after Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID. Through
     * getNetworkCall it checks which Wi-Fi network the phone is on after a set call.
     */
    private val networkUpdateTask = Runnable {
        getNetworkCall()
    }

    /**
     * Registered on the card icons, switches and share link. Asking the parent not to intercept
     * keeps the parent from taking over the gesture. Returning false leaves the event to the view,
     * so its click listener still fires.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.network_fragment, container, false)
    }

    /**
     * Runs with the view already created, since every step calls requireView. Bands are reset to
     * 5Ghz before any card is wired, and listeners are attached before updateAllUIValues fills the
     * cards from the database. Only then are the two JSON requests sent; their errors return
     * through showErrorResponse.
     */
    override fun setupViews() {


        activity?.apply {
            findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.network)
        }



        navigationListener.forDashboard.handleBottomBar(true)

        resetAllNetworks()

        // speed_test_view is used without a null check, so the network_fragment layout must
        // contain it.
        requireView().findViewById<TextView>(R.id.speed_test_view).setOnClickListener(this)

        initializeMainNetworkUI()

        initializeGuestNetworkUI()

        initializeExtendedBandNetworkUI()

        initializeNetworkSettingUI()

        updateAllUIValues()

        // The spinner is shown only while the SecurityTypeDBModel table is empty; once types are
        // stored, later visits skip it.
        if(!checkSecurityTypeDataExistInDB()) {
            showProgressView(true)
        }

        // If this request fails, showErrorResponse reads Const.securityTypeJson from the app
        // assets and hands those modes to the database instead.
        presenter.getSecurityTypeJSONFromServer()
        // On failure this request falls back to advanced_radio_setting.json from the assets, which
        // is parsed leniently and saved through the presenter.
        presenter.getAdvancedRadioSettingsJSONFromServer()

    }

    /**
     * Wires the main card to this fragment's onClick and onTouch, and starts with the password
     * masked and its icon tagged SHOW. Most views are null-checked before use, but both band
     * radios and radioGroup are dereferenced directly and must be in the layout.
     */
    private fun initializeMainNetworkUI() {
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhz).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhz).setOnClickListener(this)
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setOnClickListener(this)
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).setOnClickListener(this)
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).setOnTouchListener(this)
        }
        if(requireView().findViewById<TextView>(R.id.main_wifi_password)!=null) {
            requireView().findViewById<TextView>(R.id.main_wifi_password).setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).tag = SHOW_PASSWORD
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide).setImageResource(R.drawable.ic_hide_password_black)
        }
        // This block is guarded only by the plus icon check, so the edit icon is expected to exist
        // whenever the plus icon does.
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setOnTouchListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).setOnTouchListener(this)
        }
        if(requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
            requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).setOnClickListener(this)
        }
        // Maps the checked radio's label to NetworkSettingUI.mainNetworkBand by comparing its text
        // with "5Ghz" or "2.4Ghz", case ignored, then redraws the card for that band. A label
        // matching neither keeps the old band but still redraws. The band is held on
        // NetworkSettingUI rather than on this instance, so every card method reads the same
        // value.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = requireView().findViewById(group.checkedRadioButtonId)
            if(radio.text.toString().equals("5Ghz",ignoreCase = true)) {
                NetworkSettingUI.mainNetworkBand = "5Ghz"
            } else  if(radio.text.toString().equals("2.4Ghz",ignoreCase = true)) {
                NetworkSettingUI.mainNetworkBand = "2.4Ghz"
            }
            updateMainCardFromDB()

        }
        updateMainCardUIVisibility()
    }

    /**
     * Both cards start on 5Ghz each time the view is set up, whatever band was chosen before.
     * updateMainCardFromDB and updateGuestCardFromDB pick their database rows by these values.
     */
    private fun resetAllNetworks() {
        NetworkSettingUI.mainNetworkBand = "5Ghz"
        NetworkSettingUI.guestNetworkBand = "5Ghz"
    }

    /**
     * NetworkSettingUI.mainWifiView, which the plus icon flips, decides between expanded and
     * collapsed. leftArrow is hidden in both states.
     */
    private fun updateMainCardUIVisibility() {
        if(requireView().findViewById<AppCompatImageView>(R.id.leftArrow)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.leftArrow).visibility = View.GONE
        }
        if(NetworkSettingUI.mainWifiView) {
            showMainCardUI()
        } else {
            hideMainCardUI()
        }
    }

    /**
     * Collapsed state: the icon becomes plus_icon and the band picker, edit icon, password,
     * security and single-SSID rows hide. The SSID row and frequencySelector are not touched.
     */
    private fun hideMainCardUI() {
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.plus_icon)
        }
        if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view)!=null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type)!=null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view)!=null) {
            requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view).visibility = View.GONE
        }
    }

    /**
     * Expanded state. The password row is hidden when the security type cached under
     * KEY_MAIN_NETWORK_SECURITY_TYPE contains the OPEN mode text, case ignored, and is shown for
     * any other type.
     */
    private fun showMainCardUI() {
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
        }
        if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
        }
        if(requireView().findViewById<LinearLayout>(R.id.frequencySelector)!=null) {
            requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.VISIBLE
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).visibility = View.VISIBLE
        }
        val securityType: String = Hawk.get("KEY_MAIN_NETWORK_SECURITY_TYPE", "")
        if(securityType.contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode,ignoreCase = true)) {
            if(requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view)!=null) {
                requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.GONE
            }
        } else {
            if(requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view)!=null) {
                requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.VISIBLE
            }
        }
        if(requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type)!=null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type).visibility = View.VISIBLE
        }
        if(requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view)!=null) {
            requireView().findViewById<LinearLayout>(R.id.single_ssid_band_view).visibility = View.VISIBLE
        }

        // Single SSID decides the band picker. Example: ssid24g "Home" and ssid5g "Home" check the
        // switch and hide radioGroup and frequencySelector. "Home" and "Home_2.4" uncheck it and
        // show both. An empty name on either band counts as not single.
        if((ssid24g.count() > 0) && (ssid5g.count() > 0) && (ssid24g == ssid5g)) {
            if(requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = true
            }

            if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
            }

            if(requireView().findViewById<LinearLayout>(R.id.frequencySelector)!=null) {
                requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.GONE
            }
        } else {
            if(requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = false
            }

            if(requireView().findViewById<RadioGroup>(R.id.radioGroup)!=null) {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
            }

            if(requireView().findViewById<LinearLayout>(R.id.frequencySelector)!=null) {
                requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.VISIBLE
            }
        }


    }

    /**
     * Sets how the steering switch looks: alpha 1.0 when the single-SSID switch is checked, 0.6
     * when it is not. SELECTED_MODEM picks the switch: client_steering_enable_disable for G34 and
     * G36, and band_steering_gw_enable_disable for any other value, including the empty default.
     * Both states stay enabled and clickable, so a dimmed switch still takes taps; onClick then
     * turns it off and shows an error.
     */
    private fun enableDisableBandSteering() {


        val modelNo: String? = Hawk.get("SELECTED_MODEM","")
        when (modelNo) {
            "G34", "G36" -> if(requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null && requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked) {
                  updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable),1.0f)
                } else {
                    updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable),0.6f)
                }
            }
            else -> {

                if(requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)!=null && requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                    if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked) {
                       updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable),1.0f)
                    } else {
                        updateAlphaAndEnableView(requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable),0.6f)
                    }

                }
            }
        }

    }

    /**
     * Guest counterpart of initializeMainNetworkUI. The plus icon is made visible, the icons,
     * share link and enable switch get click and touch listeners, and the password starts masked.
     * The two guest radios and radioGroupGuest are dereferenced without null checks.
     */
    private fun initializeGuestNetworkUI() {
        requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)?.visibility = View.VISIBLE
        requireView().findViewById<RadioButton>(R.id.twopointfiveGhzGuest).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fiveGhzGuest).setOnClickListener(this)
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnTouchListener(this) }
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnTouchListener(this)
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setOnTouchListener(this)
        }
        if(requireView().findViewById<TextView>(R.id.share_guest_network)!=null) {
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnTouchListener(this)
        }
        if(requireView().findViewById<TextView>(R.id.guest_network_wifi_password)!=null) {
            requireView().findViewById<TextView>(R.id.guest_network_wifi_password).setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
        if(requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).tag = SHOW_PASSWORD
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setImageResource(R.drawable.ic_hide_password_black)
        }
        if(requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)!=null) {
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnClickListener(this)
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnTouchListener(this)
        }
        // Uses the same label match as the main card, writing NetworkSettingUI.guestNetworkBand
        // and redrawing the guest card from the database.
        requireView().findViewById<RadioGroup>(R.id.radioGroupGuest).setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = requireView().findViewById(group!!.checkedRadioButtonId)
            if(radio.text.toString().equals("5Ghz",ignoreCase = true)) {
                NetworkSettingUI.guestNetworkBand = "5Ghz"
            } else  if(radio.text.toString().equals("2.4Ghz",ignoreCase = true)) {
                NetworkSettingUI.guestNetworkBand = "2.4Ghz"
            }
            updateGuestCardFromDB()

        }
        updateGuestCardUIVisibility()
    }

    /**
     * The SSID row is made visible first. showGuestCardUI hides it again only when the card is
     * expanded and the guest switch is off. The collapsed state leaves it showing, so the guest
     * SSID stays visible while the card is closed.
     */
    private fun updateGuestCardUIVisibility() {
        if(requireView().findViewById<AppCompatImageView>(R.id.leftArrowGuest)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.leftArrowGuest).visibility = View.GONE
        }
        if(requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)!=null) {
            requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility = View.VISIBLE
        }
        if(NetworkSettingUI.guestWifiView) {
            showGuestCardUI()
        } else {
            hideGuestCardUI()
        }
    }

    /**
     * Wires the network settings card. The four sub-screen rows get click listeners only for G34
     * and G36. The plus icon, time zone row, band steering switch and advanced radio link are
     * wired for every model, and the stored expanded state is applied last.
     */
    private fun initializeNetworkSettingUI() {
        // The extra settings entries only exist on the G34 and G36 modems
        val selectedModem: String? = Hawk.get("SELECTED_MODEM", "")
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
        updateNetworkSettingCardUIVisibility()
    }

    /**
     * NetworkSettingUI.networkSettingView, flipped by this card's plus icon, selects the state.
     */
    private fun updateNetworkSettingCardUIVisibility() {
        if (NetworkSettingUI.networkSettingView) {
            showNetworkSettingCardUI()
        } else {
            hideNetworkSettingCardUI()
        }
    }

    /**
     * The collapsed state hides the whole details block, so the rows inside keep whatever
     * visibility they had until it is expanded again.
     */
    private fun hideNetworkSettingCardUI() {
        if (requireView().findViewById<AppCompatImageView?>(R.id.network_setting_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon).setImageResource(R.drawable.plus_icon)
        }
        if (requireView().findViewById<View?>(R.id.network_setting_details_gob) != null) {
            requireView().findViewById<View>(R.id.network_setting_details_gob).visibility = View.GONE
        }
    }

    /**
     * Expanded state. For G34 and G36 the general row always shows, WAN and LAN follow the stored
     * feature capabilities, and device priority follows the stored QoS flag. Any other model, or
     * no stored model, hides all four rows and their dividers. Hawk.get without a default returns
     * null when SELECTED_MODEM is absent, and null fails both comparisons.
     */
    private fun showNetworkSettingCardUI() {
        if (requireView().findViewById<AppCompatImageView?>(R.id.network_setting_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.network_setting_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
        }
        if (requireView().findViewById<View?>(R.id.network_setting_details_gob) != null) {
            requireView().findViewById<View>(R.id.network_setting_details_gob).visibility = View.VISIBLE
            val selectedModem: String? = Hawk.get("SELECTED_MODEM")
            if (selectedModem == "G36" || selectedModem == "G34") {
                if (requireView().findViewById<AppCompatTextView?>(R.id.general_settings_gob_tv) != null) {
                    requireView().findViewById<AppCompatTextView>(R.id.general_settings_gob_tv).visibility = View.VISIBLE
                }
                if (requireView().findViewById<View?>(R.id.divider5) != null) {
                    requireView().findViewById<View>(R.id.divider5).visibility = View.VISIBLE
                }
                // Both calls read only stored rows. Fresh capability and QoS replies call them
                // again from showResponse.
                handleFeatureCapabilityUI()
                updateQOSCapabilityUi()

                // frequencySelector belongs to the main card. In updateAllUIValues this check runs
                // after the main card has set it, so it takes precedence while this card is
                // expanded. Example: a G36 with client steering on hides the band picker even when
                // the two SSIDs differ; with steering off the picker is shown again.
                if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null && requireView().findViewById<LinearLayout?>(R.id.frequencySelector) != null) {
                    if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isChecked) {
                        requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.frequencySelector).visibility = View.VISIBLE
                    }
                }
            } else {
                // On other models the four sub-screen rows and their dividers are hidden.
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

    /**
     * Redraws every card from the database and Hawk without any network call; onResume and most
     * error branches use it. Order matters: the main card refreshes ssid24g, ssid5g and the
     * single-SSID switch before the network card reads the steering switches. networkCheck runs
     * last, dimming controls when the internet check fails and reapplying the steering switch's
     * look.
     */
    private fun updateAllUIValues() {
        val selectedModem: String? = Hawk.get("SELECTED_MODEM")
        // The extended card is refreshed here only for G34 and G36.
        if (selectedModem == "G36" || selectedModem == "G34") {
            updateExtendedBandNetworkUIVisibility()
        }
        updateMainCardFromDB()
        updateGuestCardFromDB()
        updateNetworkSettingCardFromDB()
        networkCheck()
    }

    /**
     * Reads the first 2.4 GHz and 5 GHz main rows. The row for NetworkSettingUI.mainNetworkBand
     * fills the SSID, password and security views and is copied to Hawk KEY_MAIN_NETWORK_* for the
     * edit dialog and the password row check. Both SSID fields update whatever the band. If the
     * chosen band has no row, the views and Hawk keys keep their previous values, and a stored row
     * whose ssidName is null throws at the !! operator.
     */
    private fun updateMainCardFromDB() {
        var mainNetwork: FrontHaulWiFiDBModel? = null

        val mainNetwork5ghz = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
        val mainNetwork24ghz = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")

        if (!mainNetwork5ghz.isNullOrEmpty()) {
            if (NetworkSettingUI.mainNetworkBand.equals("5Ghz", ignoreCase = true)) {
                mainNetwork = mainNetwork5ghz[0]
            }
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
                // A security mode containing the OPEN mode text hides the password row. Any other
                // mode, or a null one, shows it.
                if (mainNetwork.securityMode != null && mainNetwork.securityMode!!.contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode, ignoreCase = true)) {
                    if (requireView().findViewById<LinearLayout?>(R.id.main_wifi_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.GONE
                    }
                } else {
                    if (requireView().findViewById<LinearLayout?>(R.id.main_wifi_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.main_wifi_password_view).visibility = View.VISIBLE
                    }
                }
            }
            // The SSID is trimmed before caching; the password and mode are stored as read.
            Hawk.put("KEY_MAIN_NETWORK_SSID", mainNetwork.ssidName?.trim())
            Hawk.put("KEY_MAIN_NETWORK_PASSWORD", mainNetwork.passPhrase)
            Hawk.put("KEY_MAIN_NETWORK_SECURITY_TYPE", mainNetwork.securityMode)
        }

        // The switch is set only when both bands have a name; with one missing it keeps its state.
        // updateMainCardUIVisibility below applies the same rule again while the card is expanded.
        if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && requireView().findViewById<SwitchCompat?>(R.id.enable_main_single_ssid_band) != null) {
            requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = ssid24g == ssid5g
        }
        updateMainCardUIVisibility()
    }

    /**
     * Chooses the band the same way as the main card, over the guest rows. The switch is checked
     * only when enable is exactly "1"; any other value, null included, unchecks it and clears
     * isGuestNetworkState. Values are copied to Hawk KEY_GUEST_NETWORK_*, which the share action,
     * guest edit dialog, warning flow and password row checks read.
     */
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

        if (guestNetwork != null) {
            if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = guestNetwork.enable == "1"
                isGuestNetworkState = guestNetwork.enable == "1"
            }
            if (requireView().findViewById<TextView?>(R.id.guest_network_wifi_ssid) != null) {
                requireView().findViewById<TextView>(R.id.guest_network_wifi_ssid).text = guestNetwork.ssidname.toString()
            }
            if (requireView().findViewById<TextView?>(R.id.guest_network_wifi_password) != null) {
                requireView().findViewById<TextView>(R.id.guest_network_wifi_password).text = guestNetwork.passphrase.toString()
            }
            if (requireView().findViewById<TextView?>(R.id.tvSecurityTypeGuest) != null) {
                requireView().findViewById<TextView>(R.id.tvSecurityTypeGuest).text = guestNetwork.securityMode
                if (guestNetwork.securityMode != null && guestNetwork.securityMode!!.contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode, ignoreCase = true)) {
                    if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.GONE
                    }
                } else {
                    if (requireView().findViewById<LinearLayout?>(R.id.guest_password_view) != null) {
                        requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.VISIBLE
                    }
                }
            }
            Hawk.put("KEY_GUEST_NETWORK_SSID", guestNetwork.ssidname)
            Hawk.put("KEY_GUEST_NETWORK_PASSWORD", guestNetwork.passphrase)
            Hawk.put("KEY_GUEST_NETWORK_SECURITY", guestNetwork.securityMode)
        }
        updateGuestCardUIVisibility()
    }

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
     * With the guest switch on, the password row follows the cached guest security (hidden for
     * OPEN modes) and the security and share rows show. With it off, the SSID, password, security
     * and share rows hide. In both cases the icon becomes the collapse image and the band picker,
     * enable row and edit icon show, so a guest network that is off can still be switched on or
     * edited.
     */
    private fun showGuestCardUI() {
        if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked) {
                if (Hawk.get<String>("KEY_GUEST_NETWORK_SECURITY", "").contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode, ignoreCase = true)) {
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


    /**
     * IP and band steering rows are filled only for devices in the GOBA category, decided by model
     * number or productType. Because && binds tighter than ||, either test alone qualifies:
     * modelNumber null with productType "GOBA" takes the first branch. Every path refreshes the
     * time zone from the database and reapplies the card's expanded state.
     */
    private fun updateNetworkSettingCardFromDB() {
        val deviceInfoDB = presenter.getDeviceInfoData(dbHelper)
        Log.d("test", deviceInfoDB?.modelName.toString())
        if (deviceInfoDB != null) {
            if (deviceInfoDB.modelNumber != null && ArrisUtils.getSelectedRouterCategory(deviceInfoDB.modelNumber!!) == "GOBA" || deviceInfoDB.productType != null && deviceInfoDB.productType == "GOBA") {
                updateNetworkIPValue(deviceInfoDB)
                updateBandSteeringValue(deviceInfoDB)
                // Passing null makes updateTimeZoneValue read the stored zone.
                updateTimeZoneValue(null)
                updateNetworkSettingCardUIVisibility()
                return
            }
        }
        updateTimeZoneValue(null)
        updateNetworkSettingCardUIVisibility()
    }

    /**
     * A null or empty address leaves the previous text in place. Only the LAN address is also
     * cached, under KEY_NETWORK_IP_ALL; the WAN address goes to the gateway row.
     */
    private fun updateNetworkIPValue(deviceInfoDB: RouterInfoDB) {
        if (!deviceInfoDB.lanipaddress.isNullOrEmpty()) {
            Hawk.put("KEY_NETWORK_IP_ALL", deviceInfoDB.lanipaddress)
            if (requireView().findViewById<TextView?>(R.id.lan_ip_address_close) != null) {
                val lan = requireView().findViewById<TextView>(R.id.lan_ip_address_close)
                lan.text = deviceInfoDB.lanipaddress
            }
        }
        if (!deviceInfoDB.wanipaddress.isNullOrEmpty()) {
            if (requireView().findViewById<TextView?>(R.id.geteway_ip_address_close) != null) {
                val getway = requireView().findViewById<TextView>(R.id.geteway_ip_address_close)
                getway.text = deviceInfoDB.wanipaddress
            }
        }
    }

    /**
     * bandSteering is a string flag: exactly "1" checks the switch, and anything else, null
     * included, unchecks it.
     */
    private fun updateBandSteeringValue(deviceInfoDB: RouterInfoDB) {
        if (requireView().findViewById<SwitchCompat?>(R.id.band_steering_gw_enable_disable) != null) {
            val bandSteering = requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)
            bandSteering.isChecked = deviceInfoDB.bandSteering == "1"
        }
    }

    /**
     * Uses the given model or, when that is null, the stored one; with no stored model the row is
     * left unchanged. An empty zone or the literal text "null" shows "Automatic". Example:
     * currentTimeZone "null" makes the row read Automatic, and timeZoneIdentifier becomes
     * "Automatic", which is what the time zone screen receives.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimeZoneValue(timeZoneDBModel: TimeZoneDBModel?) {
        var mTimeZoneDBModel: TimeZoneDBModel? = timeZoneDBModel
        if (timeZoneDBModel == null) {
            mTimeZoneDBModel = presenter.getTimeZoneData(dbHelper)
        }
        if (mTimeZoneDBModel != null) {
            if (requireView().findViewById<TextView?>(R.id.time_zone_data_gw) != null) {
                val time_zone_data_gw = requireView().findViewById<TextView>(R.id.time_zone_data_gw)
                time_zone_data_gw.text = if ((mTimeZoneDBModel.currentTimeZone.isNullOrEmpty() ||
                                        mTimeZoneDBModel.currentTimeZone == "null")
                ) "Automatic" else mTimeZoneDBModel.currentTimeZone
                timeZoneIdentifier = requireView().findViewById<TextView>(R.id.time_zone_data_gw).text.toString()
            }
        }
    }

    /**
     * Clears pauseApi so replies are handled again, and redraws from stored data. The read chain
     * starts only when the activity spinner is hidden, because checkIfAnyAPIIsRunning treats a
     * visible spinner as a request still running. G34 and G36 start with wifiSettingsFeature;
     * other models start with getFrontHaulWiFiBoth.
     */
    override fun onResume() {
        super.onResume()
        pauseApi = false
        updateAllUIValues()
        networkCheck()
        // During a reconnect check the spinner is left on. That also makes checkIfAnyAPIIsRunning
        // true and keeps the chain from starting here.
        if (!programmaticConnection) showProgressView(false)
        if (!checkIfAnyAPIIsRunning()) {
            val routerSelectedModel = ArrisUtils.getRouterSelectedModel()
            if (routerSelectedModel == "G34" || routerSelectedModel == "G36") {
                presenter.wifiSettingsFeature()
            } else {
                presenter.getFrontHaulWiFiBoth()
            }
        }
    }

    /**
     * Single entry point for successful replies, dispatched by response type and apiTag. Reads
     * save to the database, redraw, and request the next read: FrontHaul, guest, time zone, device
     * info, then for G34 and G36 band steering and DFS, after which networkDataSync is posted in
     * 10 s. Set replies re-read the value or, on LAN_LCA access, go to showErrorResponse to start
     * the reconnect check. A session failure in any reply runs a re-login tagged with the call
     * that failed.
     */
    @SuppressLint("SetTextI18n")
    override fun showResponse(response: Any?, apiTag: String) {
        // Replies that arrive while paused or during a reconnect check are dropped, not queued.
        // onResume or showNetworkSuccess starts a fresh read instead.
        if (!programmaticConnection && !pauseApi) {
            Log.d("mAccessType12", "mAccessType" + NetworkUtil.mAccessType)
            // A login reply follows a re-login. Tags naming a feature read resume that read; any
            // other tag restarts the model's first read, which is wifiSettingsFeature for G34/G36
            // and getFrontHaulWiFiBoth otherwise.
            if (response is LoginResponse) {
                showProgressView(false)
                when (apiTag) {
                    "GET_FEATURE_CAPABILITIES_ALL" -> {
                        presenter.getFeatureCapabilitiesAll()
                        return
                    }
                    "GET_QOS_FEATURE_ALL" -> {
                        presenter.getQosFeatureAll()
                        return
                    }
                    "GET_LAN_SETTING_FEATURE_ALL" -> {
                        presenter.getLanSettingsFeatureAll()
                        return
                    }
                    "GET_WIFI_SETTINGS_FEATURE_ALL" -> {
                        presenter.wifiSettingsFeature()
                        return
                    }
                    "GET_WAN_SETTING_FEATURE_ALL" -> {
                        presenter.getWanSettingsFeatureAll()
                        return
                    }
                }
                if (ArrisUtils.isSelectedDeviceG34G36()) {
                    presenter.wifiSettingsFeature()
                } else {
                    presenter.getFrontHaulWiFiBoth()
                }
            } else if (response is FrontHaulWiFiResponseModel) {
                // The session check comes before the table is cleared, so a timed-out reply never
                // wipes the stored networks.
                if (isResponseSessionFailure(response!!)) {
                    handleResponseSessionFailure("getFrontHaulWiFiAll")
                    return
                }
                // Any tag other than setFrontHaulWiFi is a read. The table is cleared before
                // refilling and the raw reply is kept in Hawk. The main card, steering look and
                // any pending credentials dialog update before the guest read is chained.
                if (apiTag != "setFrontHaulWiFi") {
                    showProgressView(false)
                    // The table is cleared before refilling, so rows from an earlier read do not
                    // sit next to the new ones.
                    dbHelper.deleteAllObjectsByEmailAndProductType(FrontHaulWiFiDBModel::class.java)
                    Hawk.put<FrontHaulWiFiResponseModel>("KEY_FRONT_HAUL_WIFI_RESPONSE", response)
                    handleFrontHaulAPIResponse(response)
                    updateMainCardFromDB()
                    enableDisableBandSteering()
                    handleFromChangeCredentialsDialog()
                    if (presenter != null) {
                        presenter.getGuestWifi24G()
                    }
                } else {
                    // A set reply on LAN_LCA access is routed to showErrorResponse, whose
                    // setFrontHaulWiFi branch calls handleCommonSetAPIError and starts the
                    // reconnect check. Other access types re-read after 10 s.
                    when {
                        NetworkUtil.getAccessType() === AccessType.LAN_LCA -> {
                            showErrorResponse("", "setFrontHaulWiFi", "setFrontHaulWiFi")
                        }
                        else -> mHandler.postDelayed(networkDataSync, 10000)
                    }
                }
            } else if (response is WiFiGuestResponseModel) {
                if (isResponseSessionFailure(response as WiFiGuestResponseModel?)) {
                    handleResponseSessionFailure("getGuestWifi24G")
                    return
                }
                // Guest set reply. On LAN_LCA the reconnect check is started both through
                // showErrorResponse and through a direct handleCommonSetAPIError call, and the
                // feedback prompt may open when the guest switch is on. Other access types re-read
                // the guest network.
                if (apiTag == "setGuestWifi") {
                    if (NetworkUtil.getAccessType() === AccessType.LAN_LCA) {
                        showErrorResponse("", "setGuestWifi", "setGuestWifi")
                        if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                            val guest_network_enable_disable = requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                            if (guest_network_enable_disable.isChecked) {
                                handleAppRating()
                            }
                        }
                        handleCommonSetAPIError("", "Guest Wi-Fi Network", true)
                        return
                    } else {
                        presenter.getGuestWifi24G()
                    }
                } else {
                    // Guest read: the guest table is cleared and refilled from the first entry of
                    // each band, and the card is redrawn. The reply is kept in Hawk under
                    // WIFI_GUEST_RESPONSE, and the time zone read is chained.
                    showProgressView(false)
                    dbHelper.deleteAllObjectsByEmailAndProductType(WifiGuestDBModel::class.java)
                    handleGuestAPIResponse(response)
                    updateGuestCardFromDB()
                    Hawk.put<WiFiGuestResponseModel?>("WIFI_GUEST_RESPONSE", response as WiFiGuestResponseModel?)
                    if (presenter != null) {
                        presenter.getTimeZone()
                    }
                }
            } else if (response is DeviceInfoBaseModel) {
                if (isResponseSessionFailure(response as DeviceInfoBaseModel?)) {
                    handleResponseSessionFailure("getDeviceInfoIP")
                    return
                }
                showProgressView(false)
                // A SET_DEVICE_INFO reply on LAN_LCA goes to the reconnect check; otherwise device
                // info is read back.
                if (apiTag == "SET_DEVICE_INFO") {
                    if (NetworkUtil.getAccessType() === AccessType.LAN_LCA) {
                        showErrorResponse("", "SET_DEVICE_INFO", "SET_DEVICE_INFO")
                        return
                    }
                    presenter.getDeviceInfo()
                } else {
                    // A read stores the device info and redraws the IP and band steering rows from
                    // the updated model. G34 and G36 go on to the band steering read. Other
                    // models, or a null stored model, end the chain here and schedule
                    // networkDataSync in 10 s.
                    val deviceInfo = (response as DeviceInfoBaseModel?)!!.deviceInfo
                    if (deviceInfo != null) {
                        if (presenter != null) {
                            presenter.saveDeviceInfoDetails(deviceInfo, dbHelper)
                        }
                        val deviceInfoDB = presenter.updateDeviceInfoDetails(deviceInfo)
                        updateNetworkIPValue(deviceInfoDB)
                        updateBandSteeringValue(deviceInfoDB)
                    }
                    val savedModelNumber = Hawk.get<String?>("SELECTED_MODEM")
                    if (savedModelNumber != null) {
                        if (savedModelNumber == "G34" || savedModelNumber == "G36") {
                            presenter.getBandSteeringAll()
                            return
                        }
                    }
                    mHandler.postDelayed(networkDataSync, 10000)
                }
            } else if (response is CurrentTimeZoneBaseModel) {
                if (isResponseSessionFailure(response as CurrentTimeZoneBaseModel?)) {
                    handleResponseSessionFailure("getTimeZone")
                    return
                }
                // A reply without a timeZone still continues to getDeviceInfo, so a missing zone
                // does not stop the chain.
                if ((response as CurrentTimeZoneBaseModel?)!!.timeZone != null) {
                    val timeZone = (response as CurrentTimeZoneBaseModel?)!!.timeZone
                    if (timeZone != null) {
                        if (presenter != null) {
                            presenter.saveTimeZoneDetails(timeZone, dbHelper)
                        }
                        val timeZoneDBModel = presenter.updateTimeZoneDetails(timeZone)
                        updateTimeZoneValue(timeZoneDBModel)
                    }
                }
                presenter.getDeviceInfo()
            } else if (response is WifiSettingFeatureResponse) {
                if (isResponseSessionFailure(response as WifiSettingFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as WifiSettingFeatureResponse?)!!.wifiSettingFeature != null) {
                    val wifiSettingFeature = (response as WifiSettingFeatureResponse?)!!.wifiSettingFeature
                    if (wifiSettingFeature != null) {
                        presenter.saveWifiSettingFeature(wifiSettingFeature, dbHelper)
                        presenter.networkCalls()
                    }
                } else {
                    // A delay of 0 still defers the sync until after this call returns, because
                    // the Handler runs it on a later pass of the looper.
                    mHandler.postDelayed(networkDataSync, 0)
                }
            } else if (response is WanSettingFeatureResponse) {
                if (isResponseSessionFailure(response as WanSettingFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as WanSettingFeatureResponse?)!!.wanSettingFeature != null) {
                    val wanSettingFeature = (response as WanSettingFeatureResponse?)!!.wanSettingFeature
                    if (wanSettingFeature != null) {
                        presenter.saveWanSettingFeature(wanSettingFeature, dbHelper)
                    }
                    updateExtendedBandSteeringCardFromDB()
                } else {
                    mHandler.postDelayed(networkDataSync, 0)
                }
            } else if (response is LanSettingFeatureResponse) {
                if (isResponseSessionFailure(response as LanSettingFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as LanSettingFeatureResponse?)!!.lanSettingFeature != null) {
                    val lanSettingFeature = (response as LanSettingFeatureResponse?)!!.lanSettingFeature
                    if (lanSettingFeature != null) {
                        presenter.saveLanSettingFeature(lanSettingFeature, dbHelper)
                    }
                } else {
                    mHandler.postDelayed(networkDataSync, 0)
                }
            } else if (response is GetFeatureCapabilitiesAllResponseModel) {
                if (isResponseSessionFailure(response as GetFeatureCapabilitiesAllResponseModel?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as GetFeatureCapabilitiesAllResponseModel?)!!.getFeatureCapabilitiesAllModel != null) {
                    val getFeatureCapabilitiesAllModel = (response as GetFeatureCapabilitiesAllResponseModel?)!!.getFeatureCapabilitiesAllModel
                    if (getFeatureCapabilitiesAllModel != null) {
                        presenter.saveFeatureCapabilitiesAll(getFeatureCapabilitiesAllModel, dbHelper)
                        handleFeatureCapabilityUI()
                        mHandler.postDelayed(networkDataSync, 0)
                    }
                }
            } else if (response is BandSteeringResponse) {
                if (isResponseSessionFailure(response as BandSteeringResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if (apiTag == "SET_BAND_STEERING_ALL") {
                    if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null) {
                        val bandSteeringModel = BandSteeringModel()
                        val client_steering_enable_disable = requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                        bandSteeringModel.enable = if (client_steering_enable_disable.isChecked) java.lang.Boolean.toString(true) else java.lang.Boolean.toString(false)
                        presenter.saveBandSteeringDetails(bandSteeringModel, dbHelper)
                        presenter.getBandSteeringAll()
                    }
                } else {
                    (response as BandSteeringResponse?)!!.bandSteeringModel?.let {
                        presenter.saveBandSteeringDetails(it, dbHelper)
                        val bandSteeringDB = presenter.updateBandSteeringDetails(it)
                        updateBandSteeringUI(bandSteeringDB)
                    }
                    presenter.getDFSSettingsAll()
                }
            } else if (response is DFSSettingResponse) {
                if (isResponseSessionFailure((response as DFSSettingResponse?))) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if (apiTag == "SET_DFS_SETTINGS_ALL") {
                    val dfsModel = DFSModel()
                    val wideband_network_enable_disable = requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable)
                    dfsModel.enable = if (wideband_network_enable_disable!!.isChecked) java.lang.Boolean.toString(true) else java.lang.Boolean.toString(false)
                    presenter.saveDFSSettingDetails(dfsModel, dbHelper)
                    presenter.getDFSSettingsAll()
                } else {
                    (response as DFSSettingResponse?)!!.dfsModel?.let {
                        presenter.saveDFSSettingDetails(it, dbHelper)
                        val dfsSettingDB = presenter.updateDFSSettingDetails(it)
                        updateDFSSettingValue(dfsSettingDB)
                    }
                    mHandler.postDelayed(networkDataSync, 10000)
                }
            } else if (response is QosFeatureResponse) {
                if (isResponseSessionFailure(response as QosFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as QosFeatureResponse?)!!.qosFeature != null) {
                    val qosFeature = (response as QosFeatureResponse?)!!.qosFeature
                    if (qosFeature != null) {
                        presenter.saveQoSFeature(qosFeature, dbHelper)
                        updateQOSCapabilityUi()
                    }
                }
            }
        }
    }

    /**
     * One dispatcher for every view wired above. The advanced radio, time zone and speed test
     * links cancel both pending tasks before navigating; the LAN, WAN, device priority and general
     * links navigate without cancelling. Plus icons flip their NetworkSettingUI flag and redraw
     * only that card.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.wifi_radio_setting_view -> {
                getNavigationListener().getForDashboard().loadFragmentReplace(GOBAdvanceNetworkSettingFragment())
                mHandler.removeCallbacks(networkDataSync)
                mHandler.removeCallbacks(networkUpdateTask)
            }
            R.id.main_wifi_plus_icon -> {
                NetworkSettingUI.mainWifiView =
                    !NetworkSettingUI.mainWifiView
                updateMainCardUIVisibility()
            }
            R.id.guest_network_plus_icon -> {
                NetworkSettingUI.guestWifiView =
                    !NetworkSettingUI.guestWifiView
                updateGuestCardUIVisibility()
            }
            R.id.network_setting_plus_icon -> {
                NetworkSettingUI.networkSettingView =
                    !NetworkSettingUI.networkSettingView
                updateNetworkSettingCardUIVisibility()
            }
            R.id.time_zone_details_gob -> {
                mHandler.removeCallbacks(networkDataSync)
                mHandler.removeCallbacks(networkUpdateTask)
                val mFragment = TimeZoneSettingFragment()
                val bundle = Bundle()
                bundle.putString(
                    "KEY_TIME_ZONE_IDENTIFIER",
                    timeZoneIdentifier
                )
                mFragment.setArguments(bundle)
                navigationListener.getForDashboard().loadFragmentReplace(mFragment)
            }
            R.id.extended_network_plus_icon -> {
                NetworkSettingUI.extendedWifiView =
                    !NetworkSettingUI.extendedWifiView
                updateExtendedBandNetworkUIVisibility()
            }
            // The dialog receives the cached main values. The band is BOTH under single SSID, by
            // the same test as showMainCardUI, and otherwise the card's band. Example: both names
            // "Home" gives BOTH; different names with the card on 2.4Ghz gives 2.4Ghz. The third
            // argument, "SETTING", matches a case in uiChanges.
            R.id.main_wifi_edit_icon -> {
                val mainNetworkSsid =
                    Hawk.get("KEY_MAIN_NETWORK_SSID", "")
                val mainNetworkPassword = Hawk.get(
                    "KEY_MAIN_NETWORK_PASSWORD", ""
                )
                val mainNetworkSecurity = Hawk.get(
                    "KEY_MAIN_NETWORK_SECURITY_TYPE", ""
                )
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
            // The guest dialog gets no band. The third argument, GUEST_API_CALL, matches the guest
            // case in uiChanges.
            R.id.guest_network_wifi_edit_icon -> {
                val guestNetworkSsid =
                    Hawk.get("KEY_GUEST_NETWORK_SSID", "")
                val guestNetworkPassword = Hawk.get(
                    "KEY_GUEST_NETWORK_PASSWORD", ""
                )
                val guestNetworkSecurity = Hawk.get(
                    "KEY_GUEST_NETWORK_SECURITY", ""
                )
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
                // Both format strings receive the SSID and then the password from Hawk;
                // String.format ignores any argument a format does not use.
                val shareText = String.format(
                    shareFormat,
                    Hawk.get<Any?>("KEY_GUEST_NETWORK_SSID"),
                    Hawk.get<Any?>("KEY_GUEST_NETWORK_PASSWORD")
                )
                // Plain text goes out through the system chooser, titled with the app name;
                // nothing is written back to the gateway.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "Guest Access Detail")
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                startActivity(Intent.createChooser(intent, resources.getString(R.string.app_name)))
            }
            // By the time onClick runs the switch has already toggled, so isChecked is the
            // requested state. On means single SSID is applied now. Off while the model's steering
            // switch is on opens a confirmation dialog first, because steering is only accepted
            // with single SSID; that dialog reports through onOkClick and onCloseClick. Off with
            // steering off splits the names directly.
            R.id.enable_main_single_ssid_band -> {
                val singleSsidSwitch = view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                if (singleSsidSwitch != null) {
                    mHandler.removeCallbacks(networkDataSync)
                    if (singleSsidSwitch.isChecked) {
                        enableDisableSingleSSID(true)
                    } else {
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
                    // The click's toggle is reversed, so the switch shows its pre-click state.
                    // While the card is expanded, updateMainCardUIVisibility then sets it again
                    // from the stored SSIDs.
                    singleSsidSwitch.isChecked =
                        !singleSsidSwitch.isChecked
                }
                updateMainCardUIVisibility()
            }
            // When isPuma6Device() is true the guest network is not changed from here: an error
            // dialog with enable_guest_network_using_web_ui opens and the switch returns to
            // isGuestNetworkState. Otherwise the sync is cancelled and the new checked state
            // becomes "1" or "0" for enableGuestNetwork.
            R.id.guest_network_enable_disable -> if (ArrisUtils.isPuma6Device()) {
                val mAlertDialog = AlertDialogUtil()
                mAlertDialog.errorDialog(
                    getString(R.string.enable_guest_network_using_web_ui), requireContext(), true
                )
                if (isGuestNetworkState) {
                    view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = true
                } else if (!isGuestNetworkState) {
                    view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = false
                }
            } else {
                val guestNetworkSwitch = view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                if (guestNetworkSwitch != null) {
                    mHandler.removeCallbacks(networkDataSync)
                    if (guestNetworkSwitch.isChecked) { //Enable Guest Network
                        enableGuestNetwork("1")
                    } else { //Disable Guest Network
                        enableGuestNetwork("0")
                    }
                }
            }
            R.id.client_steering_info_icon -> {
                val mAlertDialog = GeneralSettingUtil()
                context?.let {
                    mAlertDialog.infoDialog(
                        it, getString(R.string.band_steering_info_message), getString(
                            R.string.band_steering
                        ), getString(R.string.ok), getString(R.string.cancel)
                    )
                }
            }
            R.id.wideband_info_icon -> {
                val mAlertDialog = GeneralSettingUtil()
                context?.let {
                    mAlertDialog.infoDialog(
                        it, getString(R.string.wide_band_mode_info_message), getString(
                            R.string.wide_band_mode_title
                        ), getString(R.string.ok), getString(R.string.cancel)
                    )
                }
            }
            // Steering can change only with single SSID on. In that case the model's switch state,
            // already toggled, goes to a confirmation dialog tagged BAND_STEERING with this
            // fragment as listener; uiChanges handles BANDSTEERING and BANDSTEERING_CANCEL. With
            // single SSID off, both steering switches are forced off and an error dialog opens, so
            // a tap on a dimmed switch changes nothing on the gateway.
            R.id.band_steering_gw_enable_disable, R.id.client_steering_enable_disable -> {
                val enableDisable: Boolean
                if (view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked) {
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
            // Wide band uses the same confirmation dialog, tagged DFS_MODE, with the switch's new
            // state. Unlike steering, it has no single-SSID requirement.
            R.id.wideband_network_enable_disable -> {
                val widebandSwitch = view!!.findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                if (widebandSwitch != null) {
                    val mStringBuilder = AlertDialogUtil()
                    context?.let {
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
            // Tag HIDE means visible: the click masks the text and sets SHOW. Any other tag,
            // including the initial SHOW, reveals the text through HideReturnsTransformationMethod
            // and sets HIDE.
            R.id.main_wifi_password_show_hide -> {
                val mainWifiPasswordShowHide =
                    view!!.findViewById<AppCompatImageView>(R.id.main_wifi_password_show_hide)
                val mainWifiPassword = view!!.findViewById<TextView>(R.id.main_wifi_password)
                if (mainWifiPasswordShowHide != null && mainWifiPassword != null) {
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
            // The speed test is added with loadFragmentAdd rather than replacing this screen, and
            // both pending tasks are cancelled.
            R.id.speed_test_view -> {
                navigationListener.getForDashboard().loadFragmentAdd(MultiSpeedTestFragment())
                mHandler.removeCallbacks(networkDataSync)
                mHandler.removeCallbacks(networkUpdateTask)
            }
            R.id.lan_settings_gob_tv -> {
                navigationListener.getForDashboard().loadFragmentReplace(LanSettingFragment())
            }
            R.id.wan_settings_gob_tv -> {
                navigationListener.getForDashboard().loadFragmentReplace(WanSettingsFragment())
            }
            R.id.device_priority_settings_gob_tv -> {
                navigationListener.getForDashboard().loadFragmentReplace(DevicePriorityFragment())
            }
            R.id.general_settings_gob_tv -> {
                navigationListener.getForDashboard().loadFragmentReplace(GeneralSettingFragment())
            }
            else -> {
            }
        }
    }

    private fun showEditNetworkDialog(
        previousSSID: String?,
        previousPassword: String?,
        previousSecutity: String?,
        previousSSIDHint: String,
        previousPasswordHint: String,
        previousSecurityHint: String
    ) {
        // Cancels the sync before the dialog opens, logs the security options for the selected
        // model, then opens the shared edit dialog with this fragment as callback target. Callers
        // pass a type tag such as "SETTING" or "GUEST_API_CALL" as previousSecutity, and a label
        // "Main" or "Guest" as previousSSIDHint. Nothing opens when there is no context.
        mHandler.removeCallbacks(networkDataSync)
        context?.apply {
            LoggerUtil.loggerRequest(
                "SecurityData",
                "guest${ArrisUtils.getRouterSelectedModel()} SecurityData-" + NetworkSettingUtils.getSecurityDataForParticularModel(
                    ArrisUtils.getRouterSelectedModel(), dbHelper
                )
            )

            AlertDialogUtil().showNetworkView(
                previousSSID, previousPassword, previousSecutity,
                this, presenter, previousSSIDHint, this@GOBNetworkSettingFragment,
                dbHelper, activity, previousPasswordHint, previousSecurityHint,NetworkSettingUtils.getSecurityDataForParticularModel(ArrisUtils.getRouterSelectedModel(), dbHelper)
            )
        }

    }

    /**
     * Update UI once updated / Failed
     *
     * @param type
     * @param success
     */
    override fun uiChanges(type: String, success: Boolean) {
        // Results of the dialogs opened from this screen, by type. Guest types set the guest
        // switch to success, or to its inverse for a cancel, and resume the sync in 10 s.
        // DISABLE_BAND_STRING leaves single SSID checked unless success; MAIN_NETWORK counts as
        // reconnect success. BANDSTEERING sends the steering write and BANDSTEERING_CANCEL puts
        // the switch back. Unknown types are ignored.
        when (type) {
            "SETTING" -> mHandler.postDelayed(networkDataSync, 10000)
            "GUEST_API_CALL", "CREATE_GUEST_NETWOK" -> {
                mHandler.postDelayed(networkDataSync, 10000)
                if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = success
                }
            }
            "DISABLE_BAND_STRING" -> {
                if (requireView().findViewById<SwitchCompat?>(R.id.enable_main_single_ssid_band) != null) {
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = !success
                }
            }
            "CANCEL_GUEST_NETWORK_CHANGES" -> {
                mHandler.postDelayed(networkDataSync, 10000)
                if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = !success
                }
            }
            "MAIN_NETWORK" -> showNetworkSuccess()
            "BANDSTEERING" -> enableDisableBandSteering(success)
            "BANDSTEERING_CANCEL" -> {
                if (requireView().findViewById<SwitchCompat?>(R.id.band_steering_gw_enable_disable) != null) {
                    requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable).isChecked = !success
                }
            }
        }
    }
    /**
     * Enable or Disable Band steering
     *
     * @param status
     */
    private fun enableDisableBandSteering(status: Boolean) {
        // The write side of band steering. After the sync is cancelled, G34 and G36 send a band
        // steering request and other models send a device info request carrying status. It runs
        // only if band_steering_gw_enable_disable is in the layout. That includes G34 and G36,
        // where the switch is hidden with GONE but can still be found.
        mHandler.removeCallbacks(networkDataSync)
        if (requireView().findViewById<View?>(R.id.band_steering_gw_enable_disable) != null) {
            when (Hawk.get<String>("SELECTED_MODEM", "")) {
                "G34", "G36" -> presenter.setBandSteeringAll(
                    presenter.getBandSteeringAllRequest(
                        status
                    )
                )
                else -> presenter.setBSDeviceInfo(
                    presenter.getBSDeviceInfoRequest(
                        true,
                        status
                    )
                )
            }

        }
    }

    /**
     * This method is used to Show Error.
     *
     * @param response
     * @param apiType
     * @param errorCode
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        // Per-call failure handling. Set calls go to handleCommonSetAPIError; reads hide the
        // spinner, redraw from stored data and retry after 10 s. Several reads retry only when the
        // response string is non-empty, so an empty one ends that read's retries. The two JSON
        // calls have no retry and parse the bundled assets instead.
        if(!programmaticConnection && !pauseApi) {
            when (apiType) {
                "setFrontHaulWiFi" -> handleCommonSetAPIError(
                    errorCode,
                    "Main Wi-Fi Network",
                    showFailedError
                )
                "getFrontHaulWiFiAll" -> {
                    // Also cancels a pending reconnect check before resyncing in 10 s.
                    showProgressView(false)
                    mHandler.removeCallbacks(networkUpdateTask)
                    updateAllUIValues()
                    mHandler.postDelayed(networkDataSync, 10000)
                }
                "setGuestWifi" -> handleCommonSetAPIError(
                    errorCode,
                    "Guest Wi-Fi Network",
                    true
                )
                "getTimeZone" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateAllUIValues()
                        // This retry and the other fallback retries below are posted on
                        // mHandler, so they are cleared when the view is destroyed.
                        mHandler.postDelayed(
                            { presenter.getTimeZone() },
                            10000
                        )
                    }
                }
                "GET_FEATURE_CAPABILITIES_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    mHandler.postDelayed(
                        { presenter.getFeatureCapabilitiesAll() },
                        10000
                    )
                }
                "GET_LAN_SETTING_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    mHandler.postDelayed(
                        { presenter.getLanSettingsFeatureAll() },
                        10000
                    )
                }
                "GET_WAN_SETTING_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    mHandler.postDelayed(
                        { presenter.getWanSettingsFeatureAll() },
                        10000
                    )
                }
                "GET_ADVANCED_RADIO_SETTINGS_JSON_GW" -> {
                    // The lenient Gson instance parses the bundled JSON, and the presenter saves
                    // the result.
                    val jsonString: String? =
                        ArrisUtils.getJsonDataFromAsset(requireContext(), "advanced_radio_setting.json")
                    val advancedRadioSettings: AdvancedRadioSettingsResponse = GsonBuilder().setLenient().create()
                        .fromJson(jsonString, AdvancedRadioSettingsResponse::class.java)
                    presenter.saveAdvancedRadioSettingJSONDataInDB(advancedRadioSettings)
                }
                "GET_SECURITY_TYPE_JSON_GW" -> {
                    // The bundled security modes are parsed and handed, with dbHelper, to
                    // convertJsonToModelForSecurityMode.
                    val securityModesJson: String =
                        ArrisUtils.readFromAssets(requireContext(), Const.securityTypeJson)
                    val securityModes = Gson().fromJson(securityModesJson, WiFiSecurityModeResponse::class.java)
                    NetworkSettingUtils.convertJsonToModelForSecurityMode(
                        securityModes,
                        dbHelper
                    )
                }
                "GET_QOS_FEATURE_ALL" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateAllUIValues()
                        mHandler.postDelayed(
                            { presenter.getQosFeatureAll() },
                            10000
                        )
                    }
                }
                "GET_WIFI_SETTINGS_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    mHandler.postDelayed(
                        { presenter.wifiSettingsFeature() },
                        10000
                    )
                }
                "SET_BAND_STEERING_ALL" -> {
                    // The error goes through handleCommonSetAPIError with the alert flag on, then
                    // the value is re-read in 10 s unless the response string is empty.
                    handleCommonSetAPIError(
                        errorCode,
                        "Main Wi-Fi Network",
                        true
                    )
                    if (response != "") {
                        updateAllUIValues()
                        mHandler.postDelayed(
                            { presenter.getBandSteeringAll() },
                            10000
                        )
                    }
                }
                "getBandSteeringAll" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateAllUIValues()
                        mHandler.postDelayed(
                            { presenter.getBandSteeringAll() },
                            10000
                        )
                    }
                }
                "SET_DFS_SETTINGS_ALL" -> {
                    // showAlert is consumed here: the failure dialog appears once and the flag is
                    // cleared, so later failures skip the dialog until something sets the flag
                    // again.
                    showProgressView(false)
                    if (ArrisUtils.showAlert) {
                        ArrisUtils.showAlert = false
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(
                                    getString(R.string.failed_set_values), "Update", "DFS Settings"
                                ), it
                            )
                        }
                    }
                    if (response != "") {
                        updateAllUIValues()
                        mHandler.postDelayed(
                            { presenter.getDFSSettingsAll() },
                            10000
                        )
                    }
                }
                "getDeviceInfo" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateAllUIValues()
                        mHandler.postDelayed(
                            { presenter.getDeviceInfo() },
                            10000
                        )
                    }
                }
                "SET_DEVICE_INFO" -> handleCommonSetAPIError(
                    errorCode,
                    "Main Wi-Fi Network",
                    true
                )
                "getGuestWifi24G" -> {
                    // A guest read failure restarts the whole loop in 10 s rather than retrying
                    // only the guest read.
                    showProgressView(false)
                    updateAllUIValues()
                    mHandler.postDelayed(networkDataSync, 10000)
                }
                else -> {
                    // Unlisted calls redraw and, on G34 and G36 only, retry wifiSettingsFeature in
                    // 10 s. Other models get no retry from here.
                    updateAllUIValues()
                    showProgressView(false)
                    mHandler.postDelayed({
                        if (ArrisUtils.isSelectedDeviceG34G36()) {
                            presenter.wifiSettingsFeature()
                        }
                    }, 10000)
                }
            }
        }
    }

    /**
     * To fetch current connected network's info
     */
    private fun getNetworkCall() {
        // Run by networkUpdateTask. From Android 10 (API 29) the phone's current SSID is checked
        // directly: a match with a main SSID counts as success, otherwise an error dialog names
        // the expected SSID. Older versions pass the expected SSID and password, with a
        // WiFiConnectionFactory, to presenter.retryWifiScan. The expected SSID is
        // KEY_MAIN_NETWORK_UPDATED_SSID, falling back to the stored 2.4 GHz name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showProgressView(false)
            context?.let {
                if (isCurrentSSIDValid(it)) {
                    showNetworkSuccess()
                } else {
                    val network = Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID())
                    showErrorDialogAbove10(network)
                }
            }
            return
        }
        context?.let {
            val mWiFiConnectionFactory = WiFiConnectionFactory(it)
            val network = Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID())
            val password = Hawk.get("KEY_MAIN_NETWORK_UPDATED_PASSWORD", "")
            presenter?.retryWifiScan(mWiFiConnectionFactory, network, password)
        }

    }

    override fun onPause() {
        super.onPause()
        // While pauseApi is true, showErrorResponse ignores all errors. The pending sync on
        // mHandler is cancelled here; the fallback retries stay until the view is destroyed.
        pauseApi = true
        mHandler.removeCallbacks(networkDataSync)
    }

    /**
     * A null token removes every callback and message on mHandler, including the lambda retries
     * that removeCallbacks cannot name, before the views they touch are gone.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Maps the code to a string resource through errorMessage and hands it to
     * showConnectionErrorDialog.
     */
    override fun registeringWifiError(errorCode: Int) {
        showConnectionErrorDialog(ArrisUtils.errorMessage(errorCode))
    }

    /**
     * Shows connection error dialog
     *
     * @param errorMessage
     */
    private fun showConnectionErrorDialog(errorMessage: Int) {
        // The connected SSID is checked again first, so a connection that succeeded late still
        // ends in showNetworkSuccess. Otherwise the message is formatted with the expected SSID
        // and a dialog opens, tagged getFrontHaulWiFiAll.
        if (context != null) {
            if (isCurrentSSIDValid(requireContext())) {
                showNetworkSuccess()
            } else {
                val message = String.format(
                    getString(errorMessage),
                    Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID())
                )
                Log.d("ErrorMessage", message)
                context?.let {
                    LACDialogUtil().errorDialog(message, it, this, "getFrontHaulWiFiAll", false)
                }
            }
        }
    }


    /**
     * Update success UI on success response
     */
    override fun showNetworkSuccess() {
        // Ends the reconnect check. programmaticConnection must be cleared before
        // showProgressView(false), or the spinner would stay; the read loop resumes after 1 s.
        programmaticConnection = false
        showProgressView(false)
        mHandler.postDelayed(networkDataSync, 1000)
    }

    /**
     * Navigate to Security Update fragment in case of any security issue
     *
     * @param errorType
     */
    override fun securityUpdateNavigation(errorType: Int) {
        // errorType goes to SecurityUpdateFragment under key_exception_type, and that screen
        // replaces this one. Pending tasks are left to onPause and onDestroyView.
        showProgressView(false)
        val mFragment = SecurityUpdateFragment()
        val args = Bundle()
        args.putInt("key_exception_type", errorType)
        navigationListener.getForDashboard().loadFragmentReplace(mFragment, args)
    }

    override fun meghaRATApi(lastCall: String) {
        // Called with the name of the last call. Wi-Fi and guest calls restart the read loop at
        // once. Band steering, DFS and time zone calls, whether reads or sets, are followed by a
        // read. Any other name resyncs after 1 s, and names must match exactly, including case.
        when (lastCall) {
            "getFrontHaulWiFiAll" -> {
                mHandler.postDelayed(networkDataSync, 0)
            }
            "setFrontHaulWiFi" -> {
                mHandler.postDelayed(networkDataSync, 0)
            }
            "setGuestWifi" -> {
                mHandler.postDelayed(networkDataSync, 0)
            }
            "getBandSteeringAll" -> {
                presenter.getBandSteeringAll()
            }
            "SET_BAND_STEERING_ALL" -> {
                presenter.getBandSteeringAll()
            }
            "GET_DFS_SETTINGS_All" -> {
                presenter.getDFSSettingsAll()
            }
            "SET_DFS_SETTINGS_ALL" -> {
                presenter.getDFSSettingsAll()
            }
            "getTimeZone" -> {
                presenter.getTimeZone()
            }
            "getGuestWifi24G" -> {
                mHandler.postDelayed(networkDataSync, 0)
            }
            else -> {
                mHandler.postDelayed(networkDataSync, 1000)
            }
        }
    }

    /**
     * Update UI change based on user input
     *
     * @param button
     * @param isChecked
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Guest detail rows show only when the guest card is expanded and the button is checked; a
        // collapsed card always hides them.
        if (NetworkSettingUI.guestWifiView){
            if (isChecked) {
                showGuestWifi()
            } else {
               hideGuestWifi()
            }
        } else {
            hideGuestWifi()
        }

    }

    /**
     * Unlike hideGuestCardUI, this keeps the plus icon image and also hides leftArrowGuest.
     */
    private fun hideGuestWifi() {
        if (requireView().findViewById<View?>(R.id.frequencySelectorGuest) != null) {
            requireView().findViewById<View?>(R.id.frequencySelectorGuest).visibility = View.GONE
        }
        if (requireView().findViewById<View?>(R.id.guest_password_view) != null) {
            requireView().findViewById<View?>(R.id.guest_password_view).visibility = View.GONE
        }
        if (requireView().findViewById<View?>(R.id.main_wifi_security_type_guest) != null) {
            requireView().findViewById<View?>(R.id.main_wifi_security_type_guest).visibility =
                View.GONE
        }
        if (requireView().findViewById<View?>(R.id.leftArrowGuest) != null) {
            requireView().findViewById<View?>(R.id.leftArrowGuest).visibility =
                View.GONE
        }
        if (requireView().findViewById<View?>(R.id.share_guest_network) != null) {
            requireView().findViewById<View?>(R.id.share_guest_network).visibility =
                View.GONE
        }
        if (requireView().findViewById<View?>(R.id.guest_enable_ll) != null) {
            requireView().findViewById<View?>(R.id.guest_enable_ll).visibility =
                View.GONE
        }
        if (requireView().findViewById<View?>(R.id.guest_network_wifi_edit_icon) != null) {
            requireView().findViewById<View?>(R.id.guest_network_wifi_edit_icon).visibility =
                View.GONE
        }
    }

    /**
     * Returns the trimmed SSID of the first 2.4 GHz main row. With no row or a null name a fixed
     * default name is returned, so the result is never null. It serves as the fallback expected
     * SSID and is used in isCurrentSSIDValid.
     */
    private fun getMain24GSSID(): String {
        var `str`: String?
        val mainNetworkList = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "2.4Ghz")
        if (mainNetworkList == null || mainNetworkList.isEmpty() || mainNetworkList.get(0).ssidName == null) {
            `str` = "Arris"
        } else {
            `str` = mainNetworkList.get(0).ssidName
        }
        return `str`!!.trim()
    }

    /**
     * Does the same lookup for the 5 GHz row; only isCurrentSSIDValid uses it.
     */
    private fun getMain5GSSID(): String {
        var `str`: String?
        val mainNetworkList = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "5Ghz")
        if (mainNetworkList == null || mainNetworkList.isEmpty() || mainNetworkList.get(0).ssidName == null) {
            `str` = "Arris"
        } else {
            `str` = mainNetworkList.get(0).ssidName
        }
        return `str`!!.trim()
    }

    /**
     * Reconnect success test: the phone's current SSID, trimmed, equals the stored 2.4 GHz name,
     * the 5 GHz name or the newly set SSID, case ignored. Example: connected to "home" with the 5
     * GHz row named "Home" gives true. connectedWiFiSSID must return a value, as it is
     * dereferenced with !!.
     */
    private fun isCurrentSSIDValid(context: Context): Boolean {
        val connectedSSID: String = ArrisUtils.connectedWiFiSSID(context)!!.trim()
        if (connectedSSID.equals(getMain24GSSID(), ignoreCase = true) || connectedSSID.equals(getMain5GSSID(), ignoreCase = true) || connectedSSID.equals(Hawk.get<String>("KEY_MAIN_NETWORK_UPDATED_SSID", ""), ignoreCase = true)) {
            return true
        }
        return false
    }

    /**
     * Formats connectossid with the expected SSID and opens the dialog variant for Android 10 and
     * later, tagged getFrontHaulWiFiAll like the older path.
     */
    private fun showErrorDialogAbove10(ssid: String) {
        val lacDialogUtil = LACDialogUtil()
        val message: String = String.format(getString(R.string.connectossid), ssid)
        lacDialogUtil.errorDialogForV10(message, requireContext(), this, "getFrontHaulWiFiAll", false)
    }

    /**
     * spin_kit lives in the activity, not in this layout, and is changed only while this fragment
     * is visible. Showing always works; hiding is skipped while programmaticConnection is set,
     * which keeps the spinner up for the whole reconnect check.
     */
    override fun showProgressView(show: Boolean) {
        if (isVisible) {
            val activity = activity
            if (activity != null) {
                if (activity.findViewById<View?>(R.id.spin_kit) != null) {
                    if (show) {
                        activity.findViewById<LinearLayout>(R.id.spin_kit).setVisibility(View.VISIBLE)
                    } else if (!programmaticConnection) {
                        activity.findViewById<LinearLayout>(R.id.spin_kit).setVisibility(View.GONE)
                    }
                }
            }
        }
    }


    /**
     * When updateInternetCheck() reports a connection, the single-SSID switch, both edit icons,
     * the guest switch and the band steering switch get full opacity and are clickable. Otherwise
     * they get alpha 0.5 and are not clickable.
     */
    fun networkCheck() {
        if (NetworkUtil.updateInternetCheck()) {
            showFadeUIAccToWANStatus(true, 1.0f)
        } else {
            showFadeUIAccToWANStatus(false, 0.5f)
        }
    }


    /**
     * Puts the single-SSID switch back on. The disable-single-SSID confirmation in onClick gets
     * this fragment as its listener.
     */
    override fun onCloseClick() {
        if (requireView().findViewById<View?>(R.id.enable_main_single_ssid_band) != null) {
            (requireView().findViewById<View?>(R.id.enable_main_single_ssid_band) as SwitchCompat).setChecked(true)
        }
    }

    /**
     * Confirmed split: the SSIDs are separated, band steering is turned off, and both cards are
     * redrawn. The two writes go out back to back without waiting for one another.
     */
    override fun onOkClick() {
        enableDisableSingleSSID(false)
        enableDisableBandSteering(false)
        updateMainCardUIVisibility()
        updateNetworkSettingCardUIVisibility()
    }

    /**
     * Works from the 5 GHz row: its password and security mode are reused, and the 2.4 GHz network
     * gets the 5 GHz name (single) or that name plus "_2.4" (split). Example: 5 GHz "Home" gives
     * "Home" or "Home_2.4". The name and password are cached as KEY_MAIN_NETWORK_UPDATED_* for the
     * reconnect check. Nothing is sent unless both band rows exist.
     */
    private fun enableDisableSingleSSID(isSingleSsid: Boolean) {
        val list_fivegHz: List<FrontHaulWiFiDBModel?>? = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "5Ghz")
        val list_24Ghz: List<FrontHaulWiFiDBModel?>? = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "2.4Ghz")
        if (list_fivegHz != null && !list_fivegHz.isEmpty() && list_24Ghz != null && !list_24Ghz.isEmpty()) {
            Hawk.put<String?>("KEY_MAIN_NETWORK_UPDATED_PASSWORD", list_fivegHz.get(0)!!.passPhrase)
            val ssidName: String = if (isSingleSsid) list_fivegHz.get(0)!!.ssidName!! else list_fivegHz.get(0)!!.ssidName!! + "_2.4"
            Hawk.put<String?>("KEY_MAIN_NETWORK_UPDATED_SSID", ssidName)
            // showFailedError is armed from the application's defaultError before the write, as in
            // the main network save path.
            if (ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0) {
                showFailedError = true
            } else {
                showFailedError = false
            }
            presenter!!.setWiFiSetAll(ssidName, list_fivegHz.get(0)!!.passPhrase!!, list_fivegHz.get(0)!!.securityMode!!, "2.4Ghz")
        }
    }


    /**
     * Expanded-and-on counterpart of hideGuestWifi; the password row again hides for OPEN security
     * modes.
     */
    private fun showGuestWifi() {
        if (requireView().findViewById<View?>(R.id.frequencySelectorGuest) != null) {
            requireView().findViewById<LinearLayout>(R.id.frequencySelectorGuest).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.guest_ssid_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).setVisibility(View.VISIBLE)
        }
        if ((Hawk.get<String>("KEY_GUEST_NETWORK_SECURITY", "") as String).contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode, ignoreCase = true)) {
            if (requireView().findViewById<View?>(R.id.guest_password_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.guest_password_view).setVisibility(View.GONE)
            }
        }
        else {
            if (requireView().findViewById<View?>(R.id.guest_password_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.guest_password_view).setVisibility(View.VISIBLE)
            }
        }
        if (requireView().findViewById<View?>(R.id.main_wifi_security_type_guest) != null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type_guest).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.leftArrowGuest) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.leftArrowGuest).setVisibility(View.GONE)
        }
        if (requireView().findViewById<View?>(R.id.share_guest_network) != null) {
            requireView().findViewById<TextView>(R.id.share_guest_network).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.guest_enable_ll) != null) {
            requireView().findViewById<LinearLayout>(R.id.guest_enable_ll).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.guest_network_wifi_edit_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setVisibility(View.VISIBLE)
        }
    }

    /**
     * A missing Hawk key, unlike one that is null or empty, skips the edit dialog and goes to the
     * warning path, which then uses empty defaults.
     */
    private fun enableGuestNetwork(isEnabled: String?) {
        if (Hawk.contains("KEY_GUEST_NETWORK_SSID")) {
            // No guest SSID stored yet: open the edit dialog instead of the warning
            if (Hawk.get<String>("KEY_GUEST_NETWORK_SSID") == null || (Hawk.get<String>("KEY_GUEST_NETWORK_SSID") as String).isEmpty()) {
                if (requireView().findViewById<View?>(R.id.guest_network_enable_disable) != null) {
                    run {
                        showEditNetworkDialog("", "", "GUEST_API_CALL", "Guest", "", "")
                    }
                }
            } else {
                guestNetworkWarningAlert(isEnabled == "1")
            }
        } else {
            guestNetworkWarningAlert(isEnabled == "1")
        }
    }


    /**
     * Empty or null feedback text is replaced with a placeholder string resource, so the
     * submission always carries text.
     */
    override fun onSubmitFeedback(userFeedbackText: String?, userRating: Int, isAnonymous: Boolean) {
        var userFeedbackText = userFeedbackText
        if (userFeedbackText.isNullOrEmpty()) {
            userFeedbackText = getString(R.string.inapp_feedback_dummy_comment_text)
        }
        ArrisUtils.submitInAppFeedback(userFeedbackText, userRating, isAnonymous, TAG, requireActivity(), this)
    }

    /**
     * Dismissal starts the cooling period with the global configuration's feedback settings. The
     * configuration must be available, because it is dereferenced with !!.
     */
    override fun onDismissFeedback() {
        val globalConfig: GlobalConfig? = ArrisUtils.fetchGlobalConfigurationModel()
        ArrisApplication.getInstance().inAppFeedbackManager.startCoolingPeriod(globalConfig!!.inappFeedbackConfiguration)
    }

    /**
     * One-shot handoff. When FROM_CHANGE_CREDENTIALS_DIALOG is stored true, the first main network
     * read opens the edit dialog with the freshly cached 2.4 GHz values and clears the flag. It
     * runs after handleFrontHaulAPIResponse, so those _GW values are current. Checking the 5 GHz
     * radio afterwards fires the group listener if it was not already checked, which sets the band
     * back to 5Ghz and redraws.
     */
    private fun handleFromChangeCredentialsDialog() {
        if (Hawk.contains("FROM_CHANGE_CREDENTIALS_DIALOG")) {
            if ((Hawk.get<Boolean?>("FROM_CHANGE_CREDENTIALS_DIALOG") as Boolean)) {
                NetworkSettingUI.mainNetworkBand = "2.4Ghz"
                val main_24G_network_ssid: String = Hawk.get<String>("KEY_MAIN_24G_NETWORK_SSID_GW", "")
                val main_24G_network_password: String = Hawk.get<String>("KEY_MAIN_24G_NETWORK_PASSWORD_GW", "")
                val main_24G_network_security_type: String = Hawk.get<String>("KEY_MAIN_24G_NETWORK_SECURITY_TYPE_GW", "")
                showEditNetworkDialog(main_24G_network_ssid, main_24G_network_password, "SETTING", "Main", "2.4Ghz", main_24G_network_security_type)
                Hawk.put<Boolean?>("FROM_CHANGE_CREDENTIALS_DIALOG", false)
                (requireView().findViewById<View?>(R.id.fiveGhz) as RadioButton).setChecked(true)
            }
        }
    }

    /**
     * Only the first entry of each band list is used. Each is saved to the database and its mapped
     * model is cached under the per-band _GW keys. An absent or empty list leaves that band's
     * cache as it was, even though the caller has already cleared the table.
     */
    private fun handleFrontHaulAPIResponse(response: FrontHaulWiFiResponseModel) {
        if (response.wifi24G != null && !response.wifi24G!!.isEmpty()) {
            if (response.wifi24G!!.size > 0) {
                saveMainNetworkDataInDB(response.wifi24G!!.get(0), "2.4Ghz")
                cacheMain24GData(presenter!!.updateMainNetworkDetails(response.wifi24G!!.get(0), "2.4Ghz"))
            }
        }
        if (response.wifi5G != null && !response.wifi5G!!.isEmpty()) {
            if (response.wifi5G!!.size > 0) {
                saveMainNetworkDataInDB(response.wifi5G!!.get(0), "5Ghz")
                cacheMain5GData(presenter!!.updateMainNetworkDetails(response.wifi5G!!.get(0), "5Ghz"))
            }
        }
    }

    // True when the response reports an expired or invalid session
    private fun isResponseSessionFailure(response: Any?): Boolean {
        // Each reply type carries its own status field, so the test is repeated per type. Any
        // other type, LoginResponse included, returns false. The match ignores case, so
        // "sessiontimeout" also counts.
        if (response is FrontHaulWiFiResponseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is WiFiGuestResponseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is DeviceInfoBaseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is CurrentTimeZoneBaseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is WanSettingFeatureResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is LanSettingFeatureResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is GetFeatureCapabilitiesAllResponseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is BandSteeringResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is DFSSettingResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is WifiSettingFeatureResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is QosFeatureResponse) {
            if (!response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))) {
                return true
            }
        }
        return false
    }

    /**
     * Starts a re-login named after the failed call. Several of these names are apiTag cases that
     * the LoginResponse branch of showResponse resumes.
     */
    private fun handleResponseSessionFailure(appExecutingCALL: String) {
        presenter!!.getLCARATLogin(appExecutingCALL)
    }

    /**
     * Applies the same first-entry rule as the main networks, using safe calls: a null or empty
     * list skips that band.
     */
    private fun handleGuestAPIResponse(guestResponse: WiFiGuestResponseModel) {

        guestResponse.wifiGuest24GResponse?.takeIf { it.isNotEmpty() }?.get(0)?.let {
            saveGuestNetworkDataInDB(it, "2.4Ghz")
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

    /**
     * The _GW keys keep each band separately, while KEY_MAIN_NETWORK_* hold only the band shown on
     * the card. This 2.4 GHz set feeds handleFromChangeCredentialsDialog.
     */
    private fun cacheMain24GData(model: FrontHaulWiFiDBModel) {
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
        // Example: "SERVER_ERROR" under RAT_LCA, with showAlert and isFromSSID true, redraws,
        // shows one failure dialog naming setData and resyncs in 10 s. Any other status, such as
        // the call name showErrorResponse passes, sets programmaticConnection, shows the spinner
        // and schedules networkUpdateTask.
        if (errorStatus == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            showProgressView(false)
            updateAllUIValues()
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
            mHandler.postDelayed(networkDataSync, 10000L)
        } else {
            showProgressView(true)
            programmaticConnection = true
            // The wait before the connection check is Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID.
            mHandler.postDelayed(networkUpdateTask, Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID)
        }
    }

    /**
     * Hands the feedback decision to the shared in-app feedback rule, with this fragment as its
     * callback target.
     */
    private fun handleAppRating() {
        ArrisUtils.launchInAppFeedbackRule(requireContext(), this)
    }

    /**
     * Applies the faded or full look to five controls, then calls enableDisableBandSteering. On
     * other models that restyles band_steering_gw_enable_disable again, so its final alpha and
     * clickability follow the single-SSID switch rather than the internet check. On G34 and G36
     * the client steering switch is restyled instead.
     */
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
        requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)?.let {
            showFadeUI(it, isEnabled, FadeUI)
            enableDisableBandSteering()
        }
    }
    /**
     * The isVisible parameter sets clickability only; visibility is never changed here.
     */
    private fun showFadeUI(view: View, isVisible: Boolean,FadeValue: Float)
    {
        view.isClickable = isVisible
        view.alpha = FadeValue
    }

    /**
     * The activity's spinner is the busy signal, so spin_kit must exist in the activity. Without
     * an activity the answer is false.
     */
    private fun checkIfAnyAPIIsRunning(): Boolean {
        activity?.let {
            return it.findViewById<LinearLayout>(R.id.spin_kit).visibility == View.VISIBLE
        }
        return false
    }

    /**
     * The WAN and LAN rows and their dividers follow the stored capability strings: "true" in any
     * case shows them, and "false" or empty hides them. Any other value, null included, leaves the
     * row as it was, and nothing changes without stored capabilities.
     */
    private fun handleFeatureCapabilityUI() {
        val selectedGateways = presenter?.getFeatureCapabilitiesAll(dbHelper)
        val wan_cardview = requireView().findViewById<AppCompatTextView>(R.id.wan_settings_gob_tv)
        val lan_cardview = requireView().findViewById<AppCompatTextView>(R.id.lan_settings_gob_tv)

        if (selectedGateways != null && wan_cardview != null && lan_cardview != null) {
            when {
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

    /**
     * Always enables the view and makes it clickable; only alpha tells the states apart.
     */
    private fun updateAlphaAndEnableView(view: View,alphaValue : Float)
    {
        view.apply {
            isEnabled = true
            isClickable = true
            alpha = alphaValue
        }
    }

    /**
     * Shows or hides the four sub-screen rows and dividers 5 to 8 together.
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

    /**
     * Exactly "true" checks client steering, matching the Boolean.toString value stored after a
     * set.
     */
    private fun updateBandSteeringUI(response: BandSteeringDBModel){
        if(response.bandSteeringenable == "true"){
            requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked = true
        }
        else{
            requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)?.isChecked = false
        }
    }

    /**
     * Other models get no listeners here, and updateExtendedBandNetworkUIVisibility hides the
     * extended card for them.
     */
    private fun initializeExtendedBandNetworkUI() {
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
        updateExtendedBandNetworkUIVisibility()
    }

    /**
     * Runs at setup and, on G34 and G36, from updateAllUIValues. The plus icon image follows
     * NetworkSettingUI.extendedWifiView, and the card body is then decided from the stored feature
     * flags.
     */
    private fun updateExtendedBandNetworkUIVisibility() {
        val selectedModem = Hawk.get<String>("SELECTED_MODEM", "")

        when (selectedModem) {
            "G34", "G36" -> {
                /*hide the plain band steering row and use the extended band network card instead*/
                requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWifiBankSteering)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWifiBankSteeringCheckBox)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.divider4)?.visibility = View.GONE

                when (NetworkSettingUI.extendedWifiView) {
                    true -> showExtendedBandSteeringCardUI()
                    false ->hideExtendedBandSteeringCardUI()
                }

                updateExtendedBandSteeringCardFromDB()
            }
            else -> {
                // Other models never show the extended card or the client steering row.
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


    /**
     * This method update BandSteering Extended view UI in Network setting Fragment based on DB
     */
    private fun updateExtendedBandSteeringCardFromDB() {
        // Visibility follows the stored Wi-Fi setting feature flags, which are also cached in
        // Hawk. With neither bandSteering nor fhDfs "true" the card hides. Otherwise the header
        // shows, the body follows extendedWifiView and client steering follows bandSteering.
        // Example: bandSteering "TRUE" and fhDfs "false" show the card and the client steering row
        // and hide dfs_view. No stored row counts as both false.
        var bandSteeringEnable = false
        var dfsEnable = false
        val wifiSettingFeatureAllDB: WifiSettingFeatureAllDB? = presenter.getWifiSettingFeature(dbHelper)
        if (wifiSettingFeatureAllDB != null) {
            bandSteeringEnable = wifiSettingFeatureAllDB.bandSteering.equals("true", ignoreCase = true)
            dfsEnable = wifiSettingFeatureAllDB.fhDfs.equals("true", ignoreCase = true)
            Hawk.put("BAND_STEERING_ENABLE", bandSteeringEnable)
            Hawk.put("FH_DFS_ENABLE", dfsEnable)
        }
        if (!bandSteeringEnable && !dfsEnable) {
            if (requireView().findViewById<LinearLayout>(R.id.extended_network_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.extended_network_view).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.extended_wifi_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.GONE
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.extended_network_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.extended_network_view).visibility = View.VISIBLE
            }
            if (NetworkSettingUI.extendedWifiView) {
                if (requireView().findViewById<LinearLayout>(R.id.extended_wifi_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.VISIBLE
                }
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.extended_wifi_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.GONE
                }
            }
            if (bandSteeringEnable && requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network) != null) {
                requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network) != null) {
                    requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network).visibility = View.GONE
                }
            }
            // dfs_view shows only when fhDfs is true and isSelectedDeviceG34G36 is false.
            if (dfsEnable && requireView().findViewById<LinearLayout?>(R.id.dfs_view) != null && !ArrisUtils.isSelectedDeviceG34G36) {
                requireView().findViewById<LinearLayout>(R.id.dfs_view).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.dfs_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.dfs_view).visibility = View.GONE
                }
            }
        }
        //get Band Steering value
        val bandSteeringDBModel = presenter.getBrandSteering(dbHelper)
        // Stored steering and DFS values set the switches, then the steering look is reapplied so
        // it matches the single-SSID switch.
        if (bandSteeringDBModel != null) {
            updateExtendedBandSteeringValue(bandSteeringDBModel)
        }
        //get DFS Settings value
        val dfsSettingsDBModel = presenter.getDFSSettings(dbHelper)
        if (dfsSettingsDBModel != null) {
            updateDFSSettingValue(dfsSettingsDBModel)
        }
        enableDisableBandSteering()
    }

    /**
     * Update Extended BandSteering Value in UI for Network Scren
     */
    private fun updateExtendedBandSteeringValue(bandSteeringDBModel: BandSteeringDBModel) {
        // Exactly "true" checks client steering; any other value unchecks it.
        val isBandSteeringEnabled = bandSteeringDBModel.bandSteeringenable == "true"
        if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null) {
            requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable).isChecked = isBandSteeringEnabled
        }

    }

    /**
     * Update Extended DFS value in UI for  Network screen
     */
    private fun updateDFSSettingValue(dfsSettingsDBModel: DFSSettingsDBModel) {
        // Exactly "true" checks the wide band switch; any other value unchecks it.
        val isDFSEnabled = dfsSettingsDBModel.dfsSettingsenable == "true"
        if (requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable) != null) {
            requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable).isChecked = isDFSEnabled
        }
    }

    /**
     * FUNCTION to show or hide Views based on the QOS capability available on the Gatway
     **/
    private fun updateQOSCapabilityUi() {
        // The device priority row follows deviceQoSEnabled like the WAN and LAN rows: "true" shows
        // it, "false" or empty hides it, and other values leave it. The row and divider8 are typed
        // non-null here, so both must be in the layout once a QoS row is stored.
        val qoSFeatureAllDB = presenter.getQoSFeatures(dbHelper)
        if (qoSFeatureAllDB != null) {
            if (qoSFeatureAllDB.deviceQoSEnabled.equals("false", ignoreCase = true) ||
                    qoSFeatureAllDB.deviceQoSEnabled == "") {
                val deviceTextView: AppCompatTextView = requireView().findViewById(R.id.device_priority_settings_gob_tv)
                val itemDivider: View = requireView().findViewById(R.id.divider8)
                updateVisibility(deviceTextView, itemDivider, View.GONE)
            } else if (qoSFeatureAllDB.deviceQoSEnabled.equals("true", ignoreCase = true)) {
                val deviceTextView: AppCompatTextView = requireView().findViewById(R.id.device_priority_settings_gob_tv)
                val itemDivider: View = requireView().findViewById(R.id.divider8)
                updateVisibility(deviceTextView, itemDivider, View.VISIBLE)
            }
        }
    }

    /**
     * Handling for UI items when save in Wi-Fi setting called
     */
    override fun uiChanges(type: String, checked: Boolean, networkName: String, networkPassword: String, securityType: String, modeType: String) {
        // Save results from the edit and warning dialogs. Guest mode sends the given values with
        // enable "1" or "0". A main change cancels both tasks, re-arms showFailedError from the
        // application's defaultError and sends setWiFiSetAll with the chosen band. Create and
        // cancel set the guest switch to the inverse of checked.
        if (type == "GUEST_NETWORK_MODE") {
            showProgressView(true)
            presenter.setGuestWiFiValues(networkName, networkPassword, securityType, if (checked) "1" else "0", "")
        } else if (type == "MAIN_WIFI_NETWORK_CHANGE") {
            showProgressView(true)
            // stop pending data sync and network update while the Wi-Fi command runs
            mHandler.removeCallbacks(networkDataSync)
            mHandler.removeCallbacks(networkUpdateTask)
            showFailedError = ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
            presenter.setWiFiSetAll(networkName, networkPassword, securityType, modeType)
        } else if (type == "CREATE_GUEST_NETWOK" || type == "CANCEL_GUEST_NETWORK_CHANGES") {
            // resume data sync after 10 seconds
            mHandler.postDelayed(networkDataSync, 10000)
            if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable).isChecked = !checked
            }
        }
    }

    /**
     * Under RAT_LCA the change is sent at once with the cached guest values. Other access types
     * first show a warning dialog carrying the same values and the GUEST_NETWORK_MODE tag that
     * uiChanges handles.
     */
    private fun guestNetworkWarningAlert(checked: Boolean) {
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            val wifiName: String = Hawk.get("KEY_GUEST_NETWORK_SSID", "")
            val password: String = Hawk.get("KEY_GUEST_NETWORK_PASSWORD", "")
            val securityType: String = Hawk.get("KEY_GUEST_NETWORK_SECURITY", "")
            uiChanges("GUEST_NETWORK_MODE", checked, wifiName, password,
                    securityType, "")
        } else {
            context?.let {
                NetworkSettingUtil
                        .guestNetworkWarningDialog(it, getString(R.string.guest_network_warning_message), getString(R.string.alert),
                                getString(R.string.ok), getString(R.string.cancel), this, checked, "GUEST_NETWORK_MODE",
                                Hawk.get<String>("KEY_GUEST_NETWORK_SSID", ""),
                                Hawk.get<String>("KEY_GUEST_NETWORK_PASSWORD", ""),
                                Hawk.get<String>("KEY_GUEST_NETWORK_SECURITY", ""))
            }
        }
    }

    private fun updateVisibility(deviceTextView: AppCompatTextView, itemDivider: View, state: Int) {
        deviceTextView.visibility = state
        itemDivider.visibility = state
    }


    /**
     * The analytics hooks are empty for this screen.
     */
    override fun updateEventAttributes() {}

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    /**
     * Returns -1; this fragment inflates network_fragment in onCreateView.
     */
    override fun layoutResId(): Int {
        return -1
    }


    /**
     * Exposes the inherited dbHelper through the view interface.
     */
    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * True once any security type row is stored; setupViews uses it to decide whether to show the
     * spinner.
     */
    private fun checkSecurityTypeDataExistInDB(): Boolean {
        return !dbHelper.getAll(SecurityTypeDBModel::class.java).isEmpty()
    }

    override fun stopAutoConnection() {

    }

    override fun onFinishSubmitFeedback() {
    }
}

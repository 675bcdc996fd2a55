package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.android.cloudmodule.networksettings.AdvancedRadioSettingsResponse
import com.android.cloudmodule.networksettings.WiFiSecurityModeResponse
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkSettingUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.hawk.Hawk

/**
 * Fragment for Network Setting where users can be able to view/update
 * 2.4,5G Main and Guest Wifi Network Settings of their connected routers.
 * Also allows to turn on /off band steering.
 */

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    View.OnTouchListener, CompoundButton.OnCheckedChangeListener, InAppFeedbackSubmitView,
    InAppFeedbackView, NetworkSettingView, OnDialogNavigationListener {
    private var pauseApi = false
    private var programmaticConnection = false
    private var showFailedError = false
    private val mHandler = Handler()
    private val networkUpdateTask = Runnable { getNetworkCall() }

    companion object

    private fun showEditNetworkDialog(
        previousSSID: String?,
        previousPassword: String?,
        previousSecutity: String?,
        previousSSIDHint: String,
        previousPasswordHint: String,
        previousSecurityHint: String
    ) {
        // Cancels any pending networkDataSync before the dialog opens. The result paths in
        // uiChanges post it again 10 s later ("SETTING" and the guest types).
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
        // The type keys are matched exactly. An unknown type does nothing, and no sync is
        // scheduled.
        when (type) {
            "SETTING" -> mHandler.postDelayed(networkDataSync, 10000)
            "GUEST_API_CALL", "CREATE_GUEST_NETWOK" -> {
                mHandler.postDelayed(networkDataSync, 10000)
                // The switch may be missing from the inflated layout, so it is only toggled when
                // present. requireView() throws if the fragment has no view.
                if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = success
                }
            }
            "DISABLE_BAND_STRING" -> {
                if (requireView().findViewById<SwitchCompat?>(R.id.enable_main_single_ssid_band) != null) {
                    // The switch is set to the inverse of success: a successful disable unchecks
                    // it.
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = !success
                }
            }
            "CANCEL_GUEST_NETWORK_CHANGES" -> {
                mHandler.postDelayed(networkDataSync, 10000)
                if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                    // Cancelling reverts the toggle, so success=true leaves the guest switch
                    // unchecked.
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
        // The pending sync is cancelled before the request and is not reposted here.
        mHandler.removeCallbacks(networkDataSync)
        if (requireView().findViewById<View?>(R.id.band_steering_gw_enable_disable) != null) {
            // "G34" and "G36" use the all-band request. Every other model uses the device-info
            // request with its first flag true, including the empty default when SELECTED_MODEM is
            // unset.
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
        // Errors are ignored while pauseApi is true (it is set in onPause) or while a programmatic
        // connection is in progress. showNetworkSuccess clears programmaticConnection.
        if(!programmaticConnection && !pauseApi) {
            when (apiType) {
                "setFrontHaulWiFi" -> handleCommonSetAPIError(
                    errorCode,
                    "Main Wi-Fi Network",
                    showFailedError
                )
                "getFrontHaulWiFiAll" -> {
                    // A failed fetch stops any queued networkUpdateTask, refreshes the UI from the
                    // values already held and retries through networkDataSync after 10 s.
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
                    // An empty response skips both the UI refresh and the retry. A non-empty one
                    // retries getTimeZone after 10 s.
                    if (response != "") {
                        updateAllUIValues()
                        // This retry is posted on a new Handler, not mHandler, so removeCallbacks
                        // in onPause does not cancel it. The other fallback retries below work the
                        // same way.
                        Handler().postDelayed(
                            { presenter.getTimeZone() },
                            10000
                        )
                    }
                }
                "GET_FEATURE_CAPABILITIES_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    Handler().postDelayed(
                        { presenter.featureCapabilitiesAll },
                        10000
                    )
                }
                "GET_LAN_SETTING_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    Handler().postDelayed(
                        { presenter.lanSettingsFeatureAll },
                        10000
                    )
                }
                "GET_WAN_SETTING_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    Handler().postDelayed(
                        { presenter.getWanSettingsFeatureAll() },
                        10000
                    )
                }
                "GET_ADVANCED_RADIO_SETTINGS_JSON_GW" -> {
                    // The advanced radio settings fall back to the bundled asset
                    // advanced_radio_setting.json. It is parsed leniently and stored through the
                    // presenter.
                    val jsonString: String =
                        ArrisUtils.getJsonDataFromAsset(requireContext(), "advanced_radio_setting.json")
                    val obj: AdvancedRadioSettingsResponse = GsonBuilder().setLenient().create()
                        .fromJson(jsonString, AdvancedRadioSettingsResponse::class.java)
                    presenter.saveAdvancedRadioSettingJSONDataInDB(obj)
                }
                "GET_SECURITY_TYPE_JSON_GW" -> {
                    // Security types fall back to the asset named by Const.securityTypeJson and
                    // are converted into the DB.
                    val jsonString1: String =
                        ArrisUtils.readFromAssets(requireContext(), Const.securityTypeJson)
                    val obj1 = Gson().fromJson(jsonString1, WiFiSecurityModeResponse::class.java)
                    NetworkSettingUtils.convertJsonToModelForSecurityMode(
                        obj1,
                        dbHelper
                    )
                }
                "GET_QOS_FEATURE_ALL" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateAllUIValues()
                        Handler().postDelayed(
                            { presenter.qosFeatureAll },
                            10000
                        )
                    }
                }
                "GET_WIFI_SETTINGS_FEATURE_ALL" -> {
                    showProgressView(false)
                    updateAllUIValues()
                    Handler().postDelayed(
                        { presenter.wifiSettingsFeature() },
                        10000
                    )
                }
                "SET_BAND_STEERING_ALL" -> {
                    // The error dialog comes first. After that the same empty-response rule as the
                    // getters applies before the band steering retry.
                    handleCommonSetAPIError(
                        errorCode,
                        "Main Wi-Fi Network",
                        true
                    )
                    if (response != "") {
                        updateAllUIValues()
                        Handler().postDelayed(
                            { presenter.bandSteeringAll },
                            10000
                        )
                    }
                }
                "getBandSteeringAll" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateAllUIValues()
                        Handler().postDelayed(
                            { presenter.bandSteeringAll },
                            10000
                        )
                    }
                }
                "SET_DFS_SETTINGS_ALL" -> {
                    showProgressView(false)
                    // ArrisUtils.showAlert acts as a one-shot flag. It is cleared before the
                    // dialog is shown, so each time it is set yields at most one dialog.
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
                        Handler().postDelayed(
                            { presenter.dfsSettingsAll },
                            10000
                        )
                    }
                }
                "getDeviceInfo" -> {
                    showProgressView(false)
                    if (response != "") {
                        updateAllUIValues()
                        Handler().postDelayed(
                            { presenter.deviceInfo },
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
                    showProgressView(false)
                    updateAllUIValues()
                    mHandler.postDelayed(networkDataSync, 10000)
                }
                else -> {
                    // Default path: the UI is refreshed, but the delayed retry runs only if the
                    // selected device is G34/G36. That check happens when the 10 s delay expires,
                    // not now.
                    updateAllUIValues()
                    showProgressView(false)
                    Handler().postDelayed({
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
        // On Android 10 (Q) and later no scan or connection retry is made. Only the current SSID
        // is checked, and either success or an error dialog follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showProgressView(false)
            context?.let {
                if (isCurrentSSIDValid(it)) {
                    showNetworkSuccess()
                } else {
                    // Falls back to the main 2.4 GHz SSID when no updated SSID has been stored.
                    val network = Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID())
                    showErrorDialogAbove10(network)
                }
            }
            return
        }
        context?.let {
            val mWiFiConnectionFactory = WiFiConnectionFactory(it)
            val network = Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID())
            // An empty password is passed when none has been stored.
            val password = Hawk.get("KEY_MAIN_NETWORK_UPDATED_PASSWORD", "")
            presenter?.retryWifiScan(mWiFiConnectionFactory, network, password)
        }

    }

    override fun onPause() {
        super.onPause()
        // While pauseApi is true, showErrorResponse ignores all errors. The pending sync on
        // mHandler is cancelled here, but Handler() retries posted elsewhere are not.
        pauseApi = true
        mHandler.removeCallbacks(networkDataSync)
    }

    override fun registeringWifiError(errorCode: Int) {
        showConnectionErrorDialog(ArrisUtils.errorMessage(errorCode))
    }

    /**
     * Shows connection error dialog
     *
     * @param errorMessage
     */
    private fun showConnectionErrorDialog(errorMessage: Int) {
        // Checked first because requireContext() throws once the fragment is detached.
        if (context != null) {
            // The device may already be on the expected SSID despite the error. In that case it
            // counts as success and no dialog is shown.
            if (isCurrentSSIDValid(requireContext())) {
                showNetworkSuccess()
            } else {
                val message = String.format(
                    getString(errorMessage),
                    Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID())
                )
                Log.d("ErrorMessage", message)
                context?.let {
                    // Passes "getFrontHaulWiFiAll" as the call name. meghaRATApi handles that same
                    // key with an immediate sync.
                    LACDialogUtil().errorDialog(message, it, this, "getFrontHaulWiFiAll", false)
                }
            }
        }
    }


    /**
     * Update success UI on success response
     */
    override fun showNetworkSuccess() {
        programmaticConnection = false
        showProgressView(false)
        // Success schedules the next sync after 1 s, compared with the 10 s used after errors.
        mHandler.postDelayed(networkDataSync, 1000)
    }

    /**
     * Navigate to Security Update fragment in case of any security issue
     *
     * @param errorType
     */
    override fun securityUpdateNavigation(errorType: Int) {
        showProgressView(false)
        val mFragment = SecurityUpdateFragment()
        val args = Bundle()
        args.putInt("key_exception_type", errorType)
        // SecurityUpdateFragment receives errorType under "key_exception_type" and replaces the
        // current fragment.
        navigationListener.getForDashboard().loadFragmentReplace(mFragment, args)
    }

    override fun meghaRATApi(lastCall: String) {
        // Wi-Fi and guest keys post networkDataSync with no delay. Band steering, DFS and time
        // zone keys read from the presenter directly, and any other key syncs after 1 s. Keys are
        // case-sensitive, e.g. "GET_DFS_SETTINGS_All".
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
                presenter.bandSteeringAll
            }
            "SET_BAND_STEERING_ALL" -> {
                presenter.bandSteeringAll
            }
            "GET_DFS_SETTINGS_All" -> {
                presenter.dfsSettingsAll
            }
            "SET_DFS_SETTINGS_ALL" -> {
                presenter.dfsSettingsAll
            }
            "getTimeZone" -> {
                presenter.timeZone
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
        // When NetworkSettingUI.guestWifiView is false, the guest section stays hidden whatever
        // the switch state.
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

    private fun hideGuestWifi() {
        // Each guest view is optional in the layout, and missing ones are skipped. Hiding is GONE,
        // so the views take no space.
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
}

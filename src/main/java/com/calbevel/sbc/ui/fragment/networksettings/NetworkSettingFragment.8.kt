package com.calbevel.sbc.ui.fragment.networksettings

import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = NetworkSettingModel::class,
    presenter = NetworkSettingPresenter::class
)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    View.OnTouchListener,
    InAppFeedbackSubmitView,
    InAppFeedbackView,
    NetworkSettingView,
    OnDialogNavigationListener {

    private var pauseApi: Boolean = false
    private var programmaticConnection: Boolean = false
    private var showFailedError: Boolean = false
    private var stopTimer: Boolean = false
    private var guestSSID = ""
    private  var guestPassword = ""
    private var dataBaseCall = true
    private var currentApi = ""

    /**
     * Errors are dropped while a reconnect is in progress or the fragment is paused, so no dialog
     * or retry starts behind another screen.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (!programmaticConnection && !pauseApi) {
            when (apiType) {
                "setFrontHaulWiFi" -> {
                    // A SERVER_ERROR over RAT_LCA is a real failed set: show cached values, alert
                    // once and re-read after 10 s. Any other failure goes to the reconnect path
                    // instead.
                    if (errorCode == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                        stopTimer = false
                        showProgressView(false)
                        updateNetworkSettingDBUi()
                        // showFailedError makes this alert one-shot and is cleared here.
                        // ArrisUtils.showAlert is a shared flag, so another screen can also stop
                        // it.
                        if (ArrisUtils.showAlert && showFailedError) {
                            showFailedError = false
                            ArrisUtils.showAlert = false
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    String.format(getString(R.string.failed_set_values), "Configure", "Main Wi-Fi Network"),
                                    it
                                )
                            }
                            Handler().postDelayed({
                                presenter.getFrontHaulWiFiBoth()
                            }, 10000)

                        }
                    } else {
                        stopTimer = true
                        // currentApi tells showNetworkSuccess which settings to re-read once the
                        // phone is connected again.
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
                    // An empty response ends polling for this API. Only a non-empty one triggers
                    // the cached refresh and a retry 10 s later.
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
                    if (errorCode == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                        stopTimer = false
                        showProgressView(false)
                        updateNetworkSettingDBUi()
                        // updateNetworkSettingDBUi always leaves dataBaseCall false, so this
                        // always runs and reloads guest values even right after the bulk refresh.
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
                        // The guest poll uses mHandler and a named Runnable so onPause can remove
                        // it. The other 10 s retries use new Handlers that onPause does not
                        // cancel, so they still fire.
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
                    mHandler.postDelayed(
                        guestNetworkSync,
                        10000
                    )
                }
                "setDeviceRest" -> {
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
                    // An unknown apiType re-requests both Wi-Fi settings and the general network
                    // calls after 10 s.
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
     * Loads cached values into the UI at most once per resume. dataBaseCall is set back to true
     * only in onResume.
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

    private fun displayGuestNetworkDetails(item: WifiGuestDBModel, enabled: Boolean) {
        // The comparison is case-sensitive. An SSID of exactly ARRIS_GUEST is stored as an empty
        // string and is not shown.
        if (!item.ssidname.equals("ARRIS_GUEST", false)) {
            if (item.ssidname != null) {
                Hawk.put("KEY_GUEST_NETWORK_SSID", item.ssidname)
                guestSSID = item.ssidname.toString()
                // Each view lookup is null-checked so a layout without that field is skipped.
                // requireView still throws if the fragment has no view.
                if (requireView().findViewById<TextView>(R.id.guest_network_wifi_ssid) != null) {
                    val guestSsid = requireView().findViewById<TextView>(R.id.guest_network_wifi_ssid)
                    guestSsid.text = item.ssidname
                }
            }
        } else {
            Hawk.put("KEY_GUEST_NETWORK_SSID", "")
        }

        // A passphrase equal to guest_password is neither stored nor shown, so the previous text
        // stays.
        if (!item.passphrase.equals("guest_password", false) && item.passphrase != null) {
            Hawk.put("KEY_GUEST_NETWORK_PASSWORD", item.passphrase)
            guestPassword = item.passphrase.toString()
            if (requireView().findViewById<TextView>(R.id.guest_network_wifi_password) != null) {
                val guestPassword =
                    requireView().findViewById<TextView>(R.id.guest_network_wifi_password)
                guestPassword.text = item.passphrase
            }

        }
        Hawk.put("KEY_GUEST_NETWORK_SECURITY", item.securityMode)
        // OPEN mode, matched ignoring case, hides the password row. Nothing here shows it again
        // for other modes.
        if (item.securityMode.equals(ArrisUtils.SecurityModeTypes.OPEN.securityMode, true)) {
            if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                val passwordLayout =
                    requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                passwordLayout.visibility = View.GONE
            }
        }
        if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
            val guestNetworkEnable: SwitchCompat =
                requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
            guestNetworkEnable.isChecked = enabled

        }

    }

    /**
     * presenter is null-checked because the Runnable can run after the presenter is gone.
     */
    private val guestNetworkSync = Runnable { presenter?.getGuestWifi24G() }

    private fun getNetworkCall() {
        context?.let {
            // From Android 10 (API 29) the app cannot join a network itself, so it only checks
            // whether the phone is already on the updated SSID. If not, it asks the user to
            // connect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // An empty connected SSID never counts as a match, even when no updated SSID is
                // stored.
                if ((ArrisUtils.connectedWiFiSSID(it) != "" ) && (ArrisUtils.connectedWiFiSSID(it) == Hawk.get<String>("KEY_MAIN_NETWORK_UPDATED_SSID"))) {
                    showNetworkSuccess()
                } else {
                    showNetworkSuccess()
                    // The reconnect prompt appears only if an updated SSID was saved. Success is
                    // reported either way.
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

                    // The timeout is started before the scan request, so it is already running
                    // when the retry begins.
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

    override fun onPause() {
        super.onPause()
        // Stops error handling and cancels the pending guest poll while the screen is hidden.
        pauseApi = true
        mHandler.removeCallbacks(guestNetworkSync)
    }

    override fun onResume() {
        super.onResume()
        pauseApi = false
        // Re-arms the one-time cached UI refresh for this visible session.
        dataBaseCall = true
        // The progress view stays up while a reconnect is still running.
        if (!programmaticConnection) {
            showProgressView(false)
        }
        presenter.wifiSettingsFeature()
        networkCheck()

    }

    private val mHandler = Handler()

    override fun registeringWifiError(eCode: Int) {
        val errorMessage = getString(ArrisUtils.errorMessage(eCode))
        stopAutoConnection()
        LoggerUtil.loggerResponse(
            "NetworkSettingModel",
            "registeringWifiError()"
        )
        Log.d("ErrorMessage", errorMessage)
        context?.let {
            // If the phone is already on the updated SSID, this registration error is treated as
            // success.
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

    override fun showNetworkSuccess() {
        LoggerUtil.loggerResponse(
            "NetworkSettingModel",
            "showNetworkSuccess()"
        )
        stopAutoConnection()
        // programmaticConnection is cleared only after 1000 ms, so errors arriving in that second
        // are still ignored.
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
}

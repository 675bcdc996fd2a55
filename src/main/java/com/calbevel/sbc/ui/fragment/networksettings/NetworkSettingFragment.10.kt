package com.calbevel.sbc.ui.fragment.networksettings

import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.capabilities.WifiSettingFeatureAllDB
import com.calbevel.sbc.ormlite.model.networksetting.BandSteeringDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DFSSettingsDBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView,
    OnDialogNavigationListener {
    private var mCountDownTimer: CountDownTimer? = null
    private var bandSteeringEnable: Boolean = false
    private var dfsSettingEnable: Boolean = false
    private fun updateBrandSteeringDB() {
        val apiBandSteering: BandSteeringDBModel? = presenter.getBrandSteering(dbHelper)
        if (apiBandSteering != null) {
            updateBandSteeringUi(apiBandSteering)
        }
    }

    private fun updateBandSteeringUi(getAPIBandSteeringALL: BandSteeringDBModel) {
        apiBandSteering = getAPIBandSteeringALL
        // This comparison is case-sensitive, unlike the feature check in extendedBandSteering:
        // "True" leaves the switch off.
        bandSteeringEnable = getAPIBandSteeringALL.bandSteeringenable == "true"
        // requireView() throws IllegalStateException if the fragment has no view yet, so this must
        // run after the view is created.
        if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null) {
            val switchBandSteeringEnableDisable: SwitchCompat? = view?.findViewById(R.id.client_steering_enable_disable)
            switchBandSteeringEnableDisable?.setChecked(bandSteeringEnable)
        }
    }

    private fun updateDFSSetting() {
        val apiDFSSettings: DFSSettingsDBModel? = presenter.getDFSSettings(dbHelper)
        if (apiDFSSettings != null) {
            updateDFSSettingUi(apiDFSSettings)
        }
    }

    private fun updateDFSSettingUi(apiDFSSettings: DFSSettingsDBModel) {
        this.apiDFSSettings = apiDFSSettings
        // This comparison is case-sensitive: only the exact string "true" turns the switch on.
        dfsSettingEnable = apiDFSSettings.dfsSettingsenable == "true"
        if (requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable) != null) {
            val switchDFSEnableDisable: SwitchCompat? = view?.findViewById(R.id.wideband_network_enable_disable)
            switchDFSEnableDisable?.setChecked(dfsSettingEnable)
        }
    }

    private fun extendedBandSteering() {
        var bandSteeringEnabled: Boolean = false
        val wifiSettingFeatureAllDB: WifiSettingFeatureAllDB? = presenter.getWifiSettingFeature(dbHelper)
        // With no feature record, visibility and Hawk are left untouched, and both flags below
        // stay false.
        if (wifiSettingFeatureAllDB != null) {
            // An empty value or any casing of "false" hides the steering row and stores false. Any
            // other value except "true" changes neither the view nor Hawk, and still counts as
            // disabled.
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
            // Same rule as band steering: empty or "false" hides the DFS row and stores false.
            // Only a case-insensitive "true" shows it.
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
        // The extended sections are shown if either feature is enabled. The Wi-Fi part is further
        // gated by NetworkSettingUI.extendedWifiView.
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
        // These hold the result of the latest evaluation, so they read false when no feature
        // record was found.
        extendedBandSteeringAnalytics = bandSteeringEnabled
        extendedFhDfsAnalytics = fhDfsEnabled
    }

    /**
     * The last 2.4G data seen. Null means there is no baseline to compare against.
     */
    private var fh24GApiData: FrontHaulWiFiDBModel? = null
    private fun getFh24GSsidUpdate(frontHaulWiFi24G: FrontHaulWiFiDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (fh24GApiData != null) {
            // With no stored baseline every value counts as changed. Otherwise a change in either
            // SSID name or passphrase reports true. Example: same name, new passphrase gives true.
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

    private var fh5GApiData: FrontHaulWiFiDBModel? = null
    private fun getFh5GSsidUpdate(frontHaulWiFi5G: FrontHaulWiFiDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (fh5GApiData != null) {
            // Same rule as the 2.4G check: changed when there is no baseline or when the name or
            // passphrase differs.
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

    private var wgApiData: WifiGuestDBModel? = null
    private fun getWgSsidUpdate(getAPIWifiGuestALL: WifiGuestDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (wgApiData != null || wgApiData?.guestNwEn != getAPIWifiGuestALL.guestNwEn || wgApiData?.ssidname != getAPIWifiGuestALL.ssidname || wgApiData?.passphrase != getAPIWifiGuestALL.passphrase) {
            ssidUpdate = true
        }
        return ssidUpdate
    }

    private var apiBandSteering: BandSteeringDBModel? = null
    private fun getUpdateBandSteering(apiBandSteering: BandSteeringDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (this.apiBandSteering != null || this.apiBandSteering?.bandSteeringenable != apiBandSteering.bandSteeringenable) {
            ssidUpdate = true
        }
        return ssidUpdate
    }

    private var apiIpAllValues: NetworkIpDBModel? = null
    private fun getNetworkIpUpdate(networkIpDBModel: NetworkIpDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (apiIpAllValues != null || apiIpAllValues?.lanip != networkIpDBModel.lanip || apiIpAllValues?.gatewayip != networkIpDBModel.gatewayip) {
            ssidUpdate = true
        }
        return ssidUpdate
    }

    private var apiDFSSettings: DFSSettingsDBModel? = null
    private fun getUpdatedDFS(getAPIDFSSettingsALL: DFSSettingsDBModel): Boolean {
        var ssidUpdate: Boolean = false
        if (apiDFSSettings != null || apiDFSSettings?.dfsSettingsenable != getAPIDFSSettingsALL.dfsSettingsenable) {
            ssidUpdate = true
        }
        return ssidUpdate
    }

    private var programmaticConnection: Boolean = false
    private val networkUpdateTask: Runnable = object : Runnable {
        override fun run() {
            getNetworkCall()
        }
    }

    private fun programmaticConnectionSSID() {
        // The flag is set before showing progress because showProgressView(false) keeps the
        // spinner visible while a programmatic connection is pending.
        programmaticConnection = true
        showProgressView(true)
        // WC4T and mesh routers get a fixed longer wait before the network is refreshed
        mHandler.postDelayed(
            networkUpdateTask,
            (if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", true)) 50000L else Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID).toLong()
        )
    }

    private val guestNetworkSync: Runnable = object : Runnable {
        override fun run() {
            // The presenter is checked because this may run after a delay.
            if (presenter != null) {
                presenter.getGuestWifi24G()
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so the posted
     * runnables run on that thread.
     */
    private val mHandler: Handler = Handler()
    override fun showProgressView(showProgress: Boolean) {
        // While the API is paused or the timer is stopped, the spinner is left exactly as it is,
        // shown or hidden.
        if (pauseApi || stopTimer) {
            return
        }
        val activity: FragmentActivity? = getActivity()
        if (activity == null) {
            return
        }
        // The spinner is looked up in the host activity, not in this fragment's view. If the
        // activity has no spin_kit, this call does nothing.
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
     * Cancelling a CountDownTimer does not call onFinish, so programmaticConnection stays true
     * after a cancel.
     */
    override fun stopAutoConnection() {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
    }

    private fun connectionTimeout() {
        LoggerUtil.loggerResponse(
            "NetworkSettingModel",
            "connectionTimeout()"
        )
        // A 60-second timeout that ticks every Const.PROGRESS_THOUSAND ms and ignores the ticks.
        // On finish it clears programmaticConnection, so the spinner can hide again, and reports
        // the connection error with code 0.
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
    }

    /**
     * One map is reused for every event. Each track call rewrites the model and firmware entries
     * before sending, and entries added through addEventAttributes stay in the map for later
     * events.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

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

    private lateinit var mInAppConfig: GlobalConfig

    override fun onSubmitFeedback(
        comments: String?,
        ratingStartValue: Int,
        consentForContactValue: Boolean
    ) {
        // The guest network is enabled before the feedback is sent.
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

    override fun onDismissFeedback() {
        ArrisApplication.getInstance()
            .getInAppFeedbackManager()
            .startCoolingPeriod(mInAppConfig.inAppFeedbackConfiguration)
        enableGuestNetwork()
    }

    private var pauseApi: Boolean = false
    private var stopTimer: Boolean = false
    private var extendedBandSteeringAnalytics: Boolean = false
    private var extendedFhDfsAnalytics: Boolean = false

    /**
     * Responses are dispatched by exact, case-sensitive name, so "GET_DFS_SETTINGS_All" and
     * "SET_DFS_SETTINGS_ALL" are different keys. Unknown names are ignored.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "GET_DFS_SETTINGS_All" -> {
                // A zero delay still defers the fetch to a later message on the looper, after the
                // current callback returns.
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

    companion object
}

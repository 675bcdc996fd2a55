/*
 * Runs a two-stage network speed test screen: a local Wi-Fi pass measured by the Iperf3 background
 * service, then an Internet (WAN) pass run through the presenter. It shows the Mbps results, ticks
 * for which uses the speed supports, and saves a history entry. The run button calls
 * startSpeedTest, then beginWifiSpeedTest, then initConnection, which sends a setup request. The
 * presenter answers through showResponse, which advances speedTestType. Iperf3 readings arrive as
 * EventBus events and go to the download handlers and then the upload handlers. When the upload
 * finishes, a second setup request is sent, and its reply starts the Internet pass. That pass
 * reports through showDownloadSpeed and showUploadSpeed, which end in speedTestCompleted. Shared
 * flags (speedTestType, testType, isSpeedTestStart, uiState, testComplete) and the stored result
 * strings tie these steps together. Lifecycle callbacks register for events and stop any running
 * test.
 */
package com.calbevel.sbc.ui.fragment.speedtest

import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.superset.IPERFSpeedTestBaseModel
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel
import com.calbevel.sbc.mvp.presenter.speedtest.SpeedTestPresenter
import com.calbevel.sbc.mvp.view.SpeedTestView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.customviews.DotProgressBar
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.speedtest.speedTestServices.Iperf3SpeedTestService
import com.calbevel.sbc.utils.speedtest.speedoMeterComponents.LineSpeedometer
import com.calbevel.sbc.utils.speedtest.speedtestinterface.IPerfSpeedTestReport
import com.calbevel.sbc.utils.speedtest.speedtestinterface.Iperf3SpeedEvent
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * MultiSpeedTestFragment:
 * ------------------
 * This class is used to perform speed test for Wi-Fi (Iperf3) and Internet (Ookla)
 * and to show the corresponding results
 */
@MvpContract(model = MultiSpeedTestModel::class, presenter = SpeedTestPresenter::class)
class MultiSpeedTestFragment : MvpBaseFragment<MultiSpeedTestModel, SpeedTestView,
        SpeedTestPresenter>(), View.OnTouchListener, SpeedTestView,
    IPerfSpeedTestReport {

    /**
     * Screen names and attribute keys used for analytics. FAILED_TO_RUN_SPEEDTEST and
     * FAILED_SPEEDTEST_VALUE are stored as a key and value pair in customAttributeMap whenever a
     * WAN call fails, so every later tracking call carries them.
     */
    companion object {
        // Analytics: Constants related to Speed Test Screen
        const val TRACK_ENTRY_NAME = "SpeedTest_Screen_entry"
        const val TRACK_EXIT_NAME = "SpeedTest_Screen_exit"
        const val TRACK_HELP_NAME = "SpeedTest_Screen_help"
        const val SPEEDTEST_DURATION_IPERF = "SpeedTest_Duration_iPerf"
        const val SPEEDTEST_DURATION_INTERNET = "SpeedTest_Duration_Internet"
        const val FAILED_TO_RUN_SPEEDTEST = "Failed_To_Run_SpeedTest"
        const val FAILED_SPEEDTEST_VALUE = "SpeedTest_Configuration_Failed"

    }


    /**
     * 0-Ookla
     * 1-Iperf3 running
     * 3-Iperf3 login
     * 5-Now ookla(stopped service iperf3 )
     * 7-Ookla completed
     * 8 upload
     * 9 download
     */


    private var speedTestType: Int = 0
    /**
     * Becomes true on the first accepted completion in speedTestCompleted. While true, setupViews
     * rebuilds the finished layout instead of the start layout, stopSpeedTest only hides the graph
     * animations, and no second history entry is saved. startSpeedTest and onResume reset it to
     * false.
     */
    private var testComplete = false
    /**
     * True while the Internet pass is the active stage. When a LoginResponse arrives after a
     * session timeout, showResponse uses this flag to choose between the Internet setup (-1) and
     * the Iperf3 setup (1). startSpeedTest and onStop clear it.
     */
    private var testType = false
    /**
     * The four lists below collect each speed reading accepted during a run. The two Wi-Fi lists
     * are averaged by updateWifiSpeedTestResultValues. All four are cleared when a LAN_LCA run
     * begins, and the two Internet lists are also cleared each time an Internet pass starts.
     */
    private val wifiUpstreamSpeed = ArrayList<Double>()
    private val wifiDownstreamSpeed = ArrayList<Double>()
    private val internetUpstreamSpeed = ArrayList<Double>()
    private val internetDownstreamSpeed = ArrayList<Double>()
    /**
     * True from onStart until onStop. The Internet reading callbacks, the done callbacks,
     * showDownloadSpeed, showUploadSpeed and speedTestCompleted do nothing while it is false, so
     * results that arrive after the screen stops do not touch the views.
     */
    private var uiState = true
    /**
     * friendlyName and deviceName are the labels shown as router_name and device_name.
     * speedTestCompleted reads them back from those TextViews when it saves history. deviceName is
     * kept between calls to getConnectedDeviceName.
     */
    private var friendlyName = ""
    private var deviceName = ""
    /**
     * Latest result values as plain number strings, without the unit. An empty value means no
     * result yet. refreshData clears all four at the start of a run, updateSpeedTestResults
     * redraws them after the view is rebuilt, and onDestroyView reports them as download/upload
     * pairs.
     */
    private var wifiDownLoadValue = ""
    private var wifiUploadLoadValue = ""
    private var internetDownLoadValue = ""
    private var internetUploadLoadValue = ""
    /**
     * MAC address taken from the first router row that has one. getConnectedDeviceName matches
     * device rows against it to find this device's name.
     */
    private var clientMacAddress = ""
    /**
     * Guards the 2-second delayed Internet start posted in showResponse: the test runs only if
     * this is still false when the delay ends. Setting it to true (on click, onPause, or at the
     * start of beginWifiSpeedTest) cancels that pending start. It is set to false just before each
     * Internet setup request.
     */
    private var isSpeedTestStart: Boolean = true
    /**
     * Attribute map that grows over time and is passed with every tracking call. Keys are
     * overwritten, never removed, so later events also carry attributes added earlier.
     */
    private var customAttributeMap = hashMapOf<String, String>()
    val handler = Handler()

    /**
     * Builds the screen each time the view is set up; onResume also calls it when a run is
     * requested. It wires the buttons, restores either the start layout or the finished results,
     * picks the router image, works out the router name, resets the dial, logs screen entry and
     * applies the network check.
     */
    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.speed_test)
        // The same button both starts and stops a test; onClick decides which by reading its
        // current text. The touch listener stops a parent view from taking over the gesture.
        requireView().findViewById<TextView>(R.id.stop_speed_test).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.stop_speed_test).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.view_history).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.view_history).setOnTouchListener(this)

        // After a finished run the fields still hold the result values. When the view is rebuilt,
        // they are redrawn instead of showing the start layout.
        if (!testComplete) {
            beginTestView()
        } else {
            testComplete()
            updateSpeedTestResults()
        }
        // Device rows are read here because the non-gateway name fallback below needs them.
        val connectedDeviceInfoList = NetworkMapDBOperations.currentDeviceDetails(dbHelper)
        val allRouterList = NetworkMapDBOperations.getRouterDetails(dbHelper)
        if (!allRouterList.isNullOrEmpty()) {
            // If no router row has a MAC address, clientMacAddress keeps its earlier value.
            allRouterList.find { it.clientMacAddress != null }?.clientMacAddress?.let { clientMacAddress = it }
        }
        requireView().findViewById<AppCompatImageView>(R.id.center_router)?.let {
            ArrisLog.saveLog("Multi Speed Test Fragment", "Selected router category", ArrisUtils.getSelectedRouterCategory())
            // The router image is chosen in this order: the "WOBA" category; then model "WC4T" or
            // category "Mesh" (only the "Mesh" test ignores case); then the per-model choice
            // inside "GOBA"; then a generic image for any other category.
            if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
                it.setImageResource(R.drawable.ic_woba_blue_router_image)
            } else {
                if (ArrisUtils.getRouterSelectedModel() == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)) {
                    it.setImageResource(R.drawable.ic_arris_dash)
                } else {
                    if (ArrisUtils.getSelectedRouterCategory() == "GOBA") {
                        // Several of these models also call handlePuma6ScreenChanges, so the
                        // Internet section shows as not supported. A GOBA model not listed here
                        // gets the default gateway image.
                        when (ArrisUtils.getRouterSelectedModel()) {
                            "SBG8300" -> it.setImageResource(R.drawable.ic_gateway_main_router_gob)
                            "SBG6950AC2" -> {
                                it.setImageResource(R.drawable.ic_sbg_6950_ac_2_router_detail)
                                handlePuma6ScreenChanges()
                            }

                            "SBG7580AC" -> {
                                it.setImageResource(R.drawable.ic_sbg_7580_router_detail)
                                handlePuma6ScreenChanges()
                            }

                            "SBG7400AC2" -> {
                                it.setImageResource(R.drawable.ic_sbg_7400_ac_2_router_detail)
                                handlePuma6ScreenChanges()
                            }

                            "SBG7600AC2" -> {
                                it.setImageResource(R.drawable.ic_sbg_7600_ac_2_router_detail)
                                handlePuma6ScreenChanges()
                            }

                            "G34" -> {
                                it.setImageResource(R.drawable.ic_g_34_right)
                            }

                            "G36" -> {
                                it.setImageResource(R.drawable.ic_g_36_right)
                            }

                            "SBG10" -> {
                                it.setImageResource(R.drawable.ic_sbg_10_router_detail)
                                handlePuma6ScreenChanges()
                            }

                            else -> it.setImageResource(R.drawable.ic_gateway_main_router_gob)
                        }
                    } else {
                        it.setImageResource(R.drawable.router_5)
                    }
                }
            }
        }

        //Name Changes
        friendlyName = if (ArrisUtils.isGateWay()) {
            ArrisLog.saveLog(TagUtil.shortFrom(this), "Friendly name", "Is Gateway")

            val listMainNetwork24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
            val listMainNetwork5G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")

            val connectedWiFiSSID = ArrisUtils.connectedWiFiSSID(requireContext())
            // When a main network row exists, its ssidName must not be null, because the !!
            // operator throws on null.
            val ssid24G = if (!listMainNetwork24G.isNullOrEmpty()) listMainNetwork24G[0].ssidName!! else ""
            val ssid5G = if (!listMainNetwork5G.isNullOrEmpty()) listMainNetwork5G[0].ssidName!! else ""

            if (connectedWiFiSSID.trim() == ssid5G) {
                ssid5G
            } else {
                ssid24G
            }.let {
                if (it.isEmpty()) {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Friendly final name", "Router")
                    getString(R.string.router)
                } else {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Friendly final name", it)
                    it
                }
            }
        } else {
            // Non-gateway path. If router rows exist and the stored main SSID is non-empty, the
            // stored SSID is used when it matches the first router's SSID ignoring case; otherwise
            // that router's SSID is used. If router rows exist but no SSID is stored, the generic
            // router string is used.
            val routerInfoList = NetworkMapDBOperations.getRouterDetails(dbHelper)
            if (!routerInfoList.isNullOrEmpty()) {
                if (Hawk.contains("KEY_MAIN_NETWORK_SSID") && Hawk.get<String>("KEY_MAIN_NETWORK_SSID") != "") {
                    if (routerInfoList[0].ssid.equals(Hawk.get<String>("KEY_MAIN_NETWORK_SSID"), true)) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "same ssid name", Hawk.get<String>("KEY_MAIN_NETWORK_SSID"))
                        Hawk.get<String>("KEY_MAIN_NETWORK_SSID")
                    } else {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "different ssid name", routerInfoList[0].ssid!!)
                        routerInfoList[0].ssid!!
                    }
                } else {
                    getString(R.string.router)
                }
            } else {
                // With no router rows, the name comes from the stored main SSID. If that is
                // missing, it comes from the friendly name of the first device row's router. If
                // that is missing or empty, the router string is used, and when there are no
                // device rows at all the literal "Router" is used.
                if (Hawk.contains("KEY_MAIN_NETWORK_SSID") && Hawk.get<String>("KEY_MAIN_NETWORK_SSID") != "") {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), " ssid name not empty", Hawk.get<String>("KEY_MAIN_NETWORK_SSID"))
                    Hawk.get<String>("KEY_MAIN_NETWORK_SSID")
                } else {
                    if (!connectedDeviceInfoList.isNullOrEmpty()) {
                        if (connectedDeviceInfoList[0].routerIdDB?.friendlyName != null) {
                            if (connectedDeviceInfoList[0].routerIdDB?.friendlyName != "") {
                                ArrisLog.saveLog(TagUtil.shortFrom(this), "ssid name", Hawk.get<String>("KEY_MAIN_NETWORK_SSID"))
                                connectedDeviceInfoList[0].routerIdDB!!.friendlyName!!
                            } else {
                                getString(R.string.router)
                            }
                        } else {
                            getString(R.string.router)
                        }
                    } else {
                        "Router"
                    }
                }
            }

        }

        // These two TextViews are filled before any test can finish, because speedTestCompleted
        // copies their text into the history entry.
        requireView().findViewById<TextView>(R.id.router_name)?.text = friendlyName
        requireView().findViewById<TextView>(R.id.device_name)?.text = getConnectedDeviceName()
        // Puts the speedometer dial back to its starting state through the presenter.
        if (presenter != null) {
            context?.let {
                presenter.resetDialView(requireView().findViewById(R.id.speed_meter), it)
            }
        }
        // networkCheck runs last so it sees the view fully set up. It sets the button's enabled
        // state and may stop a test that is already running.
        trackScreenEntry(TRACK_ENTRY_NAME)
        networkCheck()
    }

    /**
     * The results are added as attributes before trackScreenExit, so the exit event carries them.
     * Each value reads download/upload, for example "95.5/20.1".
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addEventAttributes(SPEEDTEST_DURATION_IPERF, wifiDownLoadValue + "/" + wifiUploadLoadValue)
        addEventAttributes(SPEEDTEST_DURATION_INTERNET, internetDownLoadValue + "/" + internetUploadLoadValue)
        ArrisUtils.resetBannerFlags()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * updateSpeedTestResults:
     * ----------------------------
     * This method is used to update Wi-Fi and Internet results upload and download values if anything are changed
     */
    private fun updateSpeedTestResults() {
        // Called only from setupViews after a finished run. A stored value that is empty leaves
        // its TextView unchanged.
        requireView().findViewById<View>(R.id.support_view)?.visibility = View.VISIBLE
        if (requireView().findViewById<TextView>(R.id.wifi_download_speed) != null) {
            requireView().findViewById<DotProgressBar>(R.id.wifi_download_speed_animation)?.visibility = View.GONE
            if (wifiDownLoadValue != "") {
                requireView().findViewById<TextView>(R.id.wifi_download_speed)?.apply {
                    visibility = View.VISIBLE
                    text = wifiDownLoadValue + " " + getString(R.string.mbps)
                }

            }
        }
        if (requireView().findViewById<TextView>(R.id.wifi_upload_speed) != null) {
            if (wifiUploadLoadValue != "") {
                requireView().findViewById<TextView>(R.id.wifi_upload_speed)?.text =
                    wifiUploadLoadValue + " " + getString(R.string.mbps)
            }
        }
        // When neither Wi-Fi value was stored, showWarningMessageInRAT decides the Wi-Fi display:
        // zeros under RAT_LCA, hidden widgets otherwise.
        if (wifiDownLoadValue == "" && wifiUploadLoadValue == "") {
            showWarningMessageInRAT()
        }
        if (requireView().findViewById<TextView>(R.id.internet_download_speed) != null) {
            if (internetDownLoadValue != "") {
                requireView().findViewById<TextView>(R.id.internet_download_speed)?.text =
                    internetDownLoadValue + " " + getString(R.string.mbps)
                // The capability ticks are worked out again from the stored Internet download
                // value.
                displaySupportView(internetDownLoadValue)
            }
        }

        if (requireView().findViewById<TextView>(R.id.internet_upload_speed) != null) {
            if (internetUploadLoadValue != "") {
                requireView().findViewById<TextView>(R.id.internet_upload_speed)?.text =
                    internetUploadLoadValue + " " + getString(R.string.mbps)
            }
        }
    }

    /**
     * The button's text is the state switch. startSpeedTest sets it to the stop label;
     * beginTestView sets it to the start label, and testComplete sets it to the run-again label.
     * Any text other than the stop label starts a new run.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.stop_speed_test -> {
                // Set in both branches. When stopping, it cancels an Internet start that is still
                // waiting in the delayed handler posted by showResponse.
                isSpeedTestStart = true
                if (requireView().findViewById<TextView>(R.id.stop_speed_test) != null) {
                    if (requireView().findViewById<TextView>(R.id.stop_speed_test).text == getString(R.string.stop_speed_test)) {
                        stopSpeedTest()
                    } else {
                        startSpeedTest()
                    }
                }
            }

            // Opens the history screen in place of this one.
            R.id.view_history -> {
                navigationListener.forDashboard.loadFragmentReplace(SpeedTestHistoryFragment())
            }
        }

    }

    /**
     * startSpeedTest
     * --------------
     * This method is used to start the Wi-Fi and Internet button click
     */
    private fun startSpeedTest() {
        // Order matters: beginTestView sets the button to the start label, so the stop label must
        // be written after it.
        testComplete = false
        testType = false
        beginTestView()

        requireView().findViewById<TextView>(R.id.stop_speed_test)?.text = getString(R.string.stop_speed_test)
        beginWifiSpeedTest()
    }

    /**
     * beginWifiSpeedTest:
     * ------------------
     * This method is used to identify which speed test must be called
     * NetworkUtil.getAccessType == AccessType.LAN_LCA:
     *      - Iperf3 return corresponding result value
     * otherwise:
     *      - Ookla return corresponding result value
     */
    private fun beginWifiSpeedTest() {
        // Chooses the run path by access type. LAN_LCA runs the Iperf3 Wi-Fi pass first; any other
        // access type goes straight to the Internet pass.
        setViewInVisibility()
        isSpeedTestStart = true
        if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
            wifiDownstreamSpeed.clear()
            wifiUpstreamSpeed.clear()
            internetUpstreamSpeed.clear()
            internetDownstreamSpeed.clear()
            // The state is set to 3 before the request is sent, so showResponse sends the setup
            // reply to its Iperf3 branch (download on success, Internet fallback on failure).
            speedTestType = 3
            initConnection(1)
            requireView().findViewById<DotProgressBar>(R.id.wifi_speed_test_graph_view_animation)?.visibility = View.VISIBLE

            requireView().findViewById<DotProgressBar>(R.id.wifi_download_speed_animation)?.visibility = View.VISIBLE
            if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                requireView().findViewById<TextView>(R.id.wifi_download_speed)?.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.wifi_upload_speed)?.apply {
                visibility = View.VISIBLE
                text = "..."
            }

            requireView().findViewById<TextView>(R.id.internet_download_speed)?.apply {
                visibility = View.VISIBLE
                // Puma6 devices show a hyphen in the Internet values, because their Internet pass
                // is skipped in initConnection.
                if (ArrisUtils.isPuma6Device()) {
                    text = getString(R.string.hyphen_string)
                }
            }

            requireView().findViewById<TextView>(R.id.internet_upload_speed)?.apply {
                visibility = View.VISIBLE
                if (ArrisUtils.isPuma6Device()) {
                    text = getString(R.string.hyphen_string)
                }
            }
        } else {
            // Internet-only path. Any Wi-Fi service is stopped, testType marks the Internet stage,
            // and isSpeedTestStart is set to false so the delayed start in showResponse will run.
            speedTestType = 0
            stopWiFiAllServices()
            testType = true
            internetDownstreamSpeed.clear()
            internetUpstreamSpeed.clear()
            isSpeedTestStart = false
            initConnection(-1)
            requireView().findViewById<DotProgressBar>(R.id.internet_speed_test_graph_view_animation)?.visibility = View.VISIBLE
            requireView().findViewById<DotProgressBar>(R.id.internet_download_speed_animation)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.internet_download_speed)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.internet_upload_speed)?.apply {
                visibility = View.VISIBLE
                text = "..."
            }
        }
        // Both result sections are made visible on either path; the Wi-Fi values stay empty or
        // show placeholders until results arrive.
        displayWifiSpeedTestDetails(View.VISIBLE)
        displayInternetSpeedTestDetails(View.VISIBLE)
    }

    /**
     * Zeros the dial (target 0, duration argument 1000) and shows the in-progress image. The
     * Iperf3 service is stopped, and the state moved from 1 to 5, only when a Wi-Fi pass is
     * running. The dial is then reset through the presenter. Nothing happens if the speed_meter
     * view is absent.
     */
    private fun stopWiFiAllServices() {
        val speedometer = requireView().findViewById<LineSpeedometer>(R.id.speed_meter)
        speedometer?.let {
            speedometer.setUpdateRefreshState(false)
            speedometer.speedTo(0F, 1000)
            speedometer.updateStatusImage(R.drawable.refresh_inprogress)
            when (speedTestType) {
                1 -> {
                    activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
                    speedTestType = 5
                }

            }
            context?.let {
                presenter.resetDialView(speedometer, it)
            }
        }
    }


    /**
     * Registers for Iperf3SpeedEvent delivery; onStop unregisters, so events only arrive while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        uiState = true
        EventBus.getDefault().register(this)
    }


    /**
     * onStop:
     * -------------------
     * This method is used to stop the service if is it running
     * when move away from Wi-Fi Speed test screen
     */
    override fun onStop() {
        // Unregisters before stopping, so no Iperf3 events arrive while the test is torn down.
        // With uiState false, any presenter callbacks that arrive later are ignored.
        EventBus.getDefault().unregister(this)
        uiState = false
        testType = false
        stopSpeedTest()
        super.onStop()
    }

    /**
     * stopSpeedTest:
     * ----------------------------
     * This method is used to stop the started speed test
     * If the test is not complete the view is reset, the Iperf3 service is stopped
     * and the dial is reset, otherwise the graph animations are hidden
     */
    private fun stopSpeedTest() {
        // Mid-run, the layout goes back to the start state, the dial is zeroed and reset, and the
        // Iperf3 service is asked to stop whatever the current stage. The state becomes 5, so a
        // later Iperf3 setup reply with a non-empty status follows the state-5 branch of
        // showResponse.
        presenter.updateSpeedTestStatus(true)
        if (!testComplete) {
            beginTestView()
            val speedometer = requireView().findViewById<LineSpeedometer>(R.id.speed_meter)
            speedometer?.let {
                speedometer.setUpdateRefreshState(false)
                speedometer.speedTo(0F, 1000)
                activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
                speedTestType = 5
                context?.let {
                    presenter.resetDialView(speedometer, it)
                }
            }
        } else {
            // After a completed run, only the leftover graph animations are hidden and the result
            // values stay on screen.
            requireView().findViewById<DotProgressBar>(R.id.wifi_speed_test_graph_view_animation)?.visibility = View.GONE
            requireView().findViewById<DotProgressBar>(R.id.internet_speed_test_graph_view_animation)?.visibility = View.GONE
        }

    }

    /**
     * startOOklaSpeedTest:
     * This method is used to start the Ookla speed test based on speedTestType
     * When speedTestType= 1:- the Iperf3 service is stopped
     * and Ookla speed test is started, corresponding image has been updated as per result
     */
    private fun startOOklaSpeedTest() {
        // Continues to the Internet pass. States 0 and 7 first show the averaged Wi-Fi values (not
        // under RAT_LCA), then send the Internet setup. State 1 stops the running Iperf3 service
        // and sends the Internet setup. Any other state does nothing.
        when (speedTestType) {
            0,
            7 -> {
                stopWiFiAllServices()
                if (NetworkUtil.getAccessType() != AccessType.RAT_LCA) {
                    // By this point both Wi-Fi lists may hold readings, so this call shows the
                    // final download and upload averages.
                    updateWifiSpeedTestResultValues()
                    if (requireView().findViewById<View>(R.id.wifi_speed_test_graph_view) != null) {
                        if (!ArrisUtils.isPuma6Device()) {
                            requireView().findViewById<View>(R.id.wifi_speed_test_graph_view).visibility = View.VISIBLE
                        }
                    }
                }
                // Same setup as the Internet-only branch of beginWifiSpeedTest: the stage flag,
                // cleared lists, an open start guard, then the setup request.
                testType = true
                internetDownstreamSpeed.clear()
                internetUpstreamSpeed.clear()
                isSpeedTestStart = false
                initConnection(-1)
                if (!ArrisUtils.isPuma6Device()) {
                    requireView().findViewById<AppCompatImageView>(R.id.no_internet_speed_test_graph_view)?.visibility = View.GONE

                    requireView().findViewById<DotProgressBar>(R.id.internet_speed_test_graph_view_animation)?.let {
                        if (it.visibility != View.VISIBLE)
                            it.visibility = View.VISIBLE
                    }
                }
            }

            1 -> {
                activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
                speedTestType = 5
                isSpeedTestStart = false
                initConnection(-1)
                val speedometer = requireView().findViewById<LineSpeedometer>(R.id.speed_meter)
                speedometer?.let {
                    speedometer.speedTo(0f, 1000)
                }
            }
        }
    }

    /**
     * initConnection:
     * ----------------------------
     * Initiate the Speed test .
     * iper3 speed test - setIPERFSpeedTest (type != -1)
     * ookla speed test - setSpeedTestWan (type == -1, not supported on Puma6 devices)
     *
     * @param type corresponding to Speed test type
     */
    private fun initConnection(type: Int) {
        // A type other than -1 sends an Iperf3 setup built from the type as a string: "1" starts
        // the Wi-Fi pass, and "0" is sent after the upload. A type of -1 sends the Internet setup,
        // except on Puma6 devices, where the unsupported layout is shown and the run is completed
        // at once with no request.
        if (type != -1) {
            val ipeR3TestUrl = presenter.buildIPERFSpeedTestRequest(type.toString())
            presenter.setIPERFSpeedTest(ipeR3TestUrl)
        } else {
            if (ArrisUtils.isPuma6Device()) {
                handlePuma6ScreenChanges()
                speedTestCompleted(true)
            } else {
                val ookLaSpeedTestUrl = presenter.setSpeedTestValues(type.toString())
                presenter.setSpeedTestWan(ookLaSpeedTestUrl)
            }
        }
    }


    /**
     * showResponse
     * ------------
     * This interface method is used update the corresponding image in UI based on result passed
     * from Iperf3 and Ookla result WANSpeedTestBaseModel
     * @param responseObj corresponding Iperf3/Ookla response
     * @param apiType     corresponding API type
     */


    override fun showResponse(responseObj: Any?, apiType: String) {
        // This is the reply to the re-login started on SessionTimeout. The setup is sent again,
        // with -1 during the Internet pass and type 1 (iperf3) otherwise.
        if (responseObj is LoginResponse) {
            // If the session expired, the call is replayed here after the re-login finishes.
            initConnection(if (testType) -1 else 1)
        } else if (responseObj is WANSpeedTestBaseModel) {
            // "SessionTimeout" must match exactly, including case, while "OK" below is matched
            // ignoring case. A timeout triggers the re-login, whose LoginResponse reply sends the
            // setup again.
            if (!responseObj.status.isNullOrEmpty() && responseObj.status.equals("SessionTimeout", false)) {
                if (presenter != null) {
                    presenter.getLCARATLogin(apiType)
                }
            } else {
                // A WAN reply that arrives while the Iperf3 setup is pending (state 3) is handled
                // like an Iperf3 setup reply. OK starts the download pass (mode 9) in state 1; any
                // other status shows a dialog and falls back to the Internet pass with the state
                // set to 0.
                if (speedTestType == 3) {
                    if (!responseObj.status.isNullOrEmpty() && responseObj.status.equals("OK", true)) {
                        startWifiIPerfSpeedTest(9)
                        // The wifi*SpeedInMbps callbacks record readings only once this state is
                        // 1.
                        speedTestType = 1
                    } else {
                        ArrisUtils.viewOpen()
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                getString(R.string.iperf_server_busy), it, "DISMISSED"
                            )
                        }
                        speedTestType = 0
                        startOOklaSpeedTest()
                    }
                } else {
                    // Internet setup succeeded. The dial is labelled for download, and the test
                    // starts 2 seconds later unless a stop or pause has set isSpeedTestStart in
                    // the meantime. errorCount is reset so showErrorResponse starts its retry
                    // count at zero.
                    if (!responseObj.status.isNullOrEmpty() && responseObj.status.equals("OK", true)) {
                        startInternetSpeedTest(false)
                        Handler().postDelayed({
                            if (!isSpeedTestStart) {
                                presenter.errorCount = 0
                                presenter.updateSpeedTestStatus(false)
                                presenter.ooklaInternetTest()
                            }
                        }, 2000L)
                    } else {
                        // The setup failed. The run is stopped before the dialog is shown, so the
                        // screen returns to the start layout.
                        stopSpeedTest()
                        ArrisUtils.viewOpen()
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                getString(R.string.ookla_server_busy), it, "DISMISSED"
                            )
                        }
                    }
                }
            }
        } else if (responseObj is IPERFSpeedTestBaseModel) {
            // Same session-timeout handling as the WAN branch above, with the same exact match on
            // the status text.
            if (!responseObj.status.isNullOrEmpty() && responseObj.status.equals("SessionTimeout", false)) {
                if (presenter != null) {
                    presenter.getLCARATLogin(apiType)
                }
            } else if (speedTestType == 3) {
                // A null, empty or non-OK status takes this branch. Only an OK status goes on to
                // the download pass.
                if (responseObj.status.isNullOrEmpty() || !responseObj.status.equals("OK", true)) {
                    stopWifiSpeedAnimation()
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            getString(R.string.iperf_server_busy), it
                        )
                    }
                    speedTestType = 0
                    startOOklaSpeedTest()
                } else {
                    startWifiIPerfSpeedTest(9)
                    speedTestType = 1
                }
            } else if (speedTestType == 5) {
                // State 5 is reached after the Wi-Fi upload finishes and doneWiFiUploadSpeedTest
                // sends the "0" setup. Any non-empty status moves on to the Internet pass with the
                // state set to 0; a null or empty status ends the chain here.
                if (!responseObj.status.isNullOrEmpty() || responseObj.status.equals("OK", true)) {
                    speedTestType = 0
                    startOOklaSpeedTest()
                }
            } else {
                // In any other state, an Iperf3 reply is treated like the Internet setup reply in
                // the WAN branch: OK posts the delayed start, and anything else stops the run and
                // shows the dialog.
                if (!responseObj.status.isNullOrEmpty() && responseObj.status.equals("OK", true)) {
                    startInternetSpeedTest(false)

                    Handler().postDelayed({
                        if (!isSpeedTestStart) {
                            presenter.errorCount = 0
                            presenter.updateSpeedTestStatus(false)
                            presenter.ooklaInternetTest()
                        }
                    }, 2000L)
                } else {
                    stopSpeedTest()
                    ArrisUtils.viewOpen()
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            getString(R.string.ookla_server_busy), it, "DISMISSED"
                        )
                    }
                }
            }
        }
    }

    /**
     * Used when the Iperf3 setup fails: all Wi-Fi animations are hidden and both Wi-Fi values show
     * zero before the run falls back to the Internet pass.
     */
    private fun stopWifiSpeedAnimation() {
        requireView().findViewById<DotProgressBar>(R.id.wifi_speed_test_graph_view_animation)?.visibility = View.GONE

        requireView().findViewById<DotProgressBar>(R.id.wifi_download_speed_animation)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.wifi_download_speed)?.apply {
            visibility = View.VISIBLE
            text = "0" + getString(R.string.mbps)
        }
        requireView().findViewById<DotProgressBar>(R.id.wifi_upload_speed_animation)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.wifi_upload_speed)?.apply {
            visibility = View.VISIBLE
            text = "0" + getString(R.string.mbps)
        }
    }

    /**
     * To show/hide the Wi-Fi speed test construction
     * @param visibility pass the value  data need to be shown/hide
     *                   value must be View.VISIBLE/View.GONE
     */
    private fun displayWifiSpeedTestDetails(visibility: Int) {
        requireView().findViewById<LinearLayout>(R.id.wifi_speed_test_result)?.visibility = visibility
    }

    /**
     * To show/hide the Internet speed test construction
     * @param visibility pass the value  data need to be shown/hide
     *                   value must be View.VISIBLE/View.GONE
     */
    private fun displayInternetSpeedTestDetails(visibility: Int) {
        requireView().findViewById<LinearLayout>(R.id.internet_speed_test_result)?.visibility = visibility
    }

    /**
     * This method is used to set the image based on Wi-Fi speed test service passed
     * and start the Iperf3 service that moves the dial in meter to measure the speed
     * @param testMode  is used to identify which Iperf3 speed test need to be started
     *                  8 - Upload speed
     *                  otherwise (9) - Download speed
     */
    private fun startWifiIPerfSpeedTest(testMode: Int) {
        // Shows the Wi-Fi animation, labels the dial, and starts the Iperf3 service with the mode
        // in the "test_mode" extra. onEvent dispatches the service's events by the same values, 9
        // for download and 8 for upload. If the speed_meter view is absent, the service is not
        // started.
        requireView().findViewById<DotProgressBar>(R.id.wifi_speed_test_graph_view_animation)?.visibility = View.VISIBLE
        val speedometer = requireView().findViewById<LineSpeedometer>(R.id.speed_meter)
        speedometer?.let {
            it.setImageDisplay(R.drawable.refresh_inprogress)
            speedometer.setUpdateRefreshState(true)
            if (testMode == 8) {
                speedometer.setStatusText(R.string.upload)
            } else {
                speedometer.setStatusText(R.string.download)
            }
            val speedTestServiceIntent = Intent(activity, Iperf3SpeedTestService::class.java)
            speedTestServiceIntent.putExtra("test_mode", testMode)
            activity?.startService(speedTestServiceIntent)
        }

    }

    /**
     * showErrorResponse
     * -----------------------------
     * This interface method is used to update the error message caused from Ookla/Iperf3 speed test
     *
     * @param response    corresponding result passed based on ookla and Iperf3
     * @param apiType     corresponding API type
     * @param errorCode   corresponding result passed based on ookla and Iperf3
     *                    and load failed corresponding image based screen
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        // Only the two WAN call names are handled; any other apiType is ignored.
        when (apiType) {
            "getSpeedTestWan" -> {
                addEventAttributes(FAILED_TO_RUN_SPEEDTEST, FAILED_SPEEDTEST_VALUE)
                // Under RAT_LCA a server error ends the run at once; any other error takes the
                // retry path below.
                if (errorCode == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    stopSpeedTest()
                } else if (presenter != null) {
                    // Up to three retries. For example, errorCount goes 0→1, 1→2, 2→3 with a new
                    // call each time, so the fourth failure shows zero for download and upload and
                    // resets the count. Those zero values finish the run through showUploadSpeed,
                    // which also shows the no-Internet image.
                    if (presenter!!.errorCount < 3) {
                        presenter!!.errorCount += 1
                        presenter.speedTestCall()
                    } else {
                        presenter.updateSpeedTestStatus(true)
                        showDownloadSpeed("0")
                        showUploadSpeed("0")
                        presenter!!.errorCount = 0
                    }
                }
            }

            "setSpeedTestWan" -> {
                // showAlert is cleared before the dialog is shown, so repeated failures show it
                // only once until something sets the flag again. The run is stopped whether or not
                // the dialog appears.
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert = false
                    ArrisUtils.viewOpen()
                    addEventAttributes(FAILED_TO_RUN_SPEEDTEST, FAILED_SPEEDTEST_VALUE)
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            String.format(
                                getString(R.string.failed_set_values), "Configure", "Speed Test"
                            ), it, "DISMISSED"
                        )
                    }
                }
                stopSpeedTest()
            }
        }
    }

    /**
     * Readings count only while the Wi-Fi pass is running (state 1). Readings that arrive late,
     * after a stop (state 5) or during the Internet pass (state 0), are dropped. Each accepted
     * reading is stored and moves the dial through the presenter.
     */
    override fun wifiUpstreamSpeedInMbps(speed: Double) {
        if (speedTestType == 1) {
            wifiUpstreamSpeed.add(speed)
            requireView().findViewById<LineSpeedometer>(R.id.speed_meter)?.let { speedometer ->
                context?.let {
                    presenter?.displayStatus(speed, speedometer, it)
                }
            }
        }
    }

    override fun wifiDownstreamSpeedInMbps(speed: Double) {
        if (speedTestType == 1) {
            wifiDownstreamSpeed.add(speed)
            requireView().findViewById<LineSpeedometer>(R.id.speed_meter)?.let { speedometer ->
                context?.let {
                    presenter?.displayStatus(speed, speedometer, it)
                }
            }
        }
    }

    /**
     * Internet readings are limited by uiState instead of the stage, so they are recorded in any
     * state while the screen is started.
     */
    override fun internetUpstreamSpeedInMbps(speed: Double) {
        if (uiState) {
            internetUpstreamSpeed.add(speed)
            requireView().findViewById<LineSpeedometer>(R.id.speed_meter)?.let { speedometer ->
                context?.let {
                    presenter?.displayStatus(speed, speedometer, it)
                }
            }
        }
    }

    override fun internetDownstreamSpeedInMbps(speed: Double) {
        if (uiState) {
            internetDownstreamSpeed.add(speed)
            requireView().findViewById<LineSpeedometer>(R.id.speed_meter)?.let { speedometer ->
                context?.let {
                    presenter?.displayStatus(speed, speedometer, it)
                }
            }
        }
    }


    /**
     * doneWiFiUploadSpeedTest:
     * -----------------------------
     * This interface method is used to identify service called for Iperf3 is completed
     * and move to Internet speed test
     *
     * @param status Iperf3 upload completion status
     */
    override fun doneWiFiUploadSpeedTest(status: Boolean) {
        // End of the Wi-Fi pass. The dial is reset, the service is stopped, and the state becomes
        // 5. The animations switch to the Internet section, and the "0" setup request is sent; its
        // reply, routed by state 5 in showResponse, starts the Internet pass.
        if (uiState) {
            requireView().findViewById<LineSpeedometer>(R.id.speed_meter)?.let { speedometer ->
                context?.let {
                    presenter?.resetDialView(speedometer, it)
                }
            }
            activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
            speedTestType = 5
            requireView().findViewById<DotProgressBar>(R.id.wifi_speed_test_graph_view_animation)?.visibility = View.GONE
            requireView().findViewById<DotProgressBar>(R.id.internet_speed_test_graph_view_animation)?.visibility = View.VISIBLE
            requireView().findViewById<DotProgressBar>(R.id.internet_download_speed_animation)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.internet_download_speed)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.internet_upload_speed)?.text = "..."
            initConnection(0)
        }
    }

    /**
     * doneWiFiDownloadSpeedTest:
     * ----------------------------
     * This interface method is used to identify download service called for Iperf3 is completed
     * and move to Upload speed-test and call same service
     *
     * @param status Wi-Fi success result service called for Iperf3
     */
    override fun doneWiFiDownloadSpeedTest(status: Boolean) {
        // Switches from download to upload. The service is stopped and started again in mode 8,
        // and the download average is shown. The upload list is still empty at this point, so the
        // upload slot shows its animation.
        if (uiState) {
            requireView().findViewById<LineSpeedometer>(R.id.speed_meter)?.let { speedometer ->
                context?.let {
                    presenter?.resetDialView(speedometer, it)
                }
            }
            activity?.stopService(Intent(activity, Iperf3SpeedTestService::class.java))
            startWifiIPerfSpeedTest(8)
            updateWifiSpeedTestResultValues()
        }
    }

    /**
     * showDownloadSpeed:
     * ----------------------------
     * This interface method is used to update the Internet result value based on ookla download service
     * and move the dial to upload
     * if NetworkUtil.getAccessType== AccessType.RAT_LCA and Wi-Fi result is hidden
     * the RAT warning message is shown
     *
     * @param response result value of Ookla report service
     */
    override fun showDownloadSpeed(response: String) {
        // The first Internet result. Under RAT_LCA, when the Wi-Fi section is hidden, the zero
        // Wi-Fi values are shown. Then the download value is displayed and stored, and the upload
        // slot switches to its animation.
        if (uiState) {
            if (NetworkUtil.getAccessType() == AccessType.RAT_LCA && requireView().findViewById<LinearLayout>(R.id.wifi_speed_test_result) != null) {
                if (requireView().findViewById<LinearLayout>(R.id.wifi_speed_test_result).visibility != View.VISIBLE) {
                    showWarningMessageInRAT()
                }
            }
            startInternetSpeedTest(true)
            requireView().findViewById<DotProgressBar>(R.id.internet_download_speed_animation)?.visibility = View.GONE

            requireView().findViewById<TextView>(R.id.internet_download_speed)?.apply {
                visibility = View.VISIBLE
                text = response + " " + getString(R.string.mbps)
            }
            internetDownLoadValue = response
            requireView().findViewById<DotProgressBar>(R.id.internet_upload_speed_animation)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.internet_upload_speed)?.apply {
                visibility = View.GONE
                text = "..."
            }
        }
    }

    /**
     * showUploadSpeed:
     * -----------------------------
     * This interface method is used to update the Internet result value based on ookla upload service
     *
     * @param response result value of Ookla report service
     */
    override fun showUploadSpeed(response: String) {
        // The last Internet result. It is displayed and stored, the graph replaces its animation,
        // and the run is completed. When both stored Internet values are "0", for example after
        // the retries run out, the no-Internet image is shown.
        if (uiState) {
            requireView().findViewById<DotProgressBar>(R.id.internet_upload_speed_animation)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.internet_upload_speed)?.apply {
                visibility = View.VISIBLE
                text = response + " " + getString(R.string.mbps)
            }
            internetUploadLoadValue = response
            requireView().findViewById<DotProgressBar>(R.id.internet_speed_test_graph_view_animation)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.internet_speed_test_graph_view)?.visibility = View.VISIBLE
            speedTestCompleted(true)
            if (internetUploadLoadValue == "0" && internetDownLoadValue == "0") {
                requireView().findViewById<AppCompatImageView>(R.id.no_internet_speed_test_graph_view)?.visibility = View.VISIBLE
                requireView().findViewById<DotProgressBar>(R.id.internet_download_speed_animation)?.visibility = View.GONE
                requireView().findViewById<DotProgressBar>(R.id.internet_upload_speed_animation)?.visibility = View.GONE
            }
        }
    }

    /**
     * startInternetSpeedTest:
     * ----------------------------
     * This method is used to update the Internet view based on upload and download
     * if isUpload- true (move to upload and updated UI gauge image with Upload text)
     * else download
     * @param isUpload return based on  ookla report service download and upload speed
     */
    private fun startInternetSpeedTest(isUpload: Boolean) {
        // Only updates the dial image and its label; the measurement itself is started by the
        // presenter.
        val speedometer = requireView().findViewById<LineSpeedometer>(R.id.speed_meter)
        speedometer?.let {
            it.setImageDisplay(R.drawable.refresh_inprogress)
            speedometer.setUpdateRefreshState(true)
            if (isUpload) {
                speedometer.setStatusText(R.string.upload)
            } else {
                speedometer.setStatusText(R.string.download)
            }
        }
    }

    /**
     * updateWifiSpeedTestResultValues:
     * ----------------------------
     * This method is used to update the Wi-Fi download/upload result values
     * with the average of the Iperf3 readings and change the download/upload UI
     */
    private fun updateWifiSpeedTestResultValues() {
        // Averages the readings in Float. For example, readings 90.0, 110.0 and 100.5 total 300.5,
        // and 300.5 / 3 ≈ 100.17 is passed to convertTwoDecimalValue. The result is both displayed
        // with the unit and stored.
        if (wifiDownstreamSpeed.size > 0) {
            var totalResult = 0.0
            for (i in wifiDownstreamSpeed) {
                totalResult += i
            }
            val resultValue =
                ArrisUtils.convertTwoDecimalValue(totalResult.toFloat() / wifiDownstreamSpeed.size)

            requireView().findViewById<DotProgressBar>(R.id.wifi_download_speed_animation)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.wifi_download_speed)?.apply {
                visibility = View.VISIBLE
                text = resultValue.toString() + " " + getString(R.string.mbps)
            }
            wifiDownLoadValue = resultValue.toString()
        } else {
            // With no download readings, a placeholder is shown and the stored value stays empty.
            if (requireView().findViewById<TextView>(R.id.wifi_download_speed) != null) {
                requireView().findViewById<TextView>(R.id.wifi_download_speed)?.text = "..."
            }
        }
        if (wifiUpstreamSpeed.size > 0) {
            var totalResult = 0.0
            for (i in wifiUpstreamSpeed) {
                totalResult += i
            }
            val resultValue =
                ArrisUtils.convertTwoDecimalValue(totalResult.toFloat() / wifiUpstreamSpeed.size)
            requireView().findViewById<DotProgressBar>(R.id.wifi_upload_speed_animation)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.wifi_upload_speed)?.apply {
                visibility = View.VISIBLE
                text = resultValue.toString() + " " + getString(R.string.mbps)
            }
            wifiUploadLoadValue = resultValue.toString()
        } else {
            // With no upload readings, which is the case right after the download pass, the
            // animation is shown and the text is hidden until the average is ready.
            requireView().findViewById<DotProgressBar>(R.id.wifi_upload_speed_animation)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.wifi_upload_speed)?.apply {
                visibility = View.GONE
                text = "..."
            }
        }
    }

    /**
     * testComplete() switches the screen to the finished layout on every call. The rest runs only
     * on the first successful call: the testComplete flag stops a second history entry from being
     * saved for the same run.
     */
    override fun speedTestCompleted(status: Boolean) {
        if (uiState) {
            testComplete()
            if (status && !testComplete) {
                testComplete = true
                requireView().findViewById<View>(R.id.support_view).visibility = View.VISIBLE
                if (requireView().findViewById<TextView>(R.id.internet_download_speed) != null) {
                    var speedValue: String
                    // On Puma6 devices the Internet values are hyphens, so the Wi-Fi download text
                    // is used for the capability ticks, and only when it is not blank.
                    if (ArrisUtils.isPuma6Device()) {
                        speedValue = requireView().findViewById<TextView>(R.id.wifi_download_speed).text.toString()
                        if (speedValue.isNotBlank()) {
                            displaySupportView(speedValue)
                        }
                    } else {
                        speedValue = requireView().findViewById<TextView>(R.id.internet_download_speed).text.toString()
                        displaySupportView(speedValue)
                    }
                    if (requireView().findViewById<TextView>(R.id.wifi_download_speed) != null &&
                        requireView().findViewById<TextView>(R.id.wifi_upload_speed) != null &&
                        requireView().findViewById<TextView>(R.id.internet_download_speed) != null &&
                        requireView().findViewById<TextView>(R.id.internet_upload_speed) != null &&
                        requireView().findViewById<TextView>(R.id.device_name) != null &&
                        requireView().findViewById<TextView>(R.id.router_name) != null
                    ) {
                        // The history entry copies the texts shown on screen, unit included,
                        // together with the device and router names.
                        context?.let {
                            presenter.saveHistory(
                                requireView().findViewById<TextView>(R.id.wifi_download_speed).text.toString(),
                                requireView().findViewById<TextView>(R.id.wifi_upload_speed).text.toString(),
                                requireView().findViewById<TextView>(R.id.internet_download_speed).text.toString(),
                                requireView().findViewById<TextView>(R.id.internet_upload_speed).text.toString(),
                                requireView().findViewById<TextView>(R.id.device_name).text.toString(),
                                dbHelper, -1,
                                requireView().findViewById<TextView>(R.id.router_name).text.toString(), it
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the unit from a displayed value and parses the number (surrounding spaces are
     * allowed). Each tier starts strictly above its threshold. For example, 20 ticks email, SD and
     * HD but not 4K; exactly 25 still leaves 4K unticked; 0 or less ticks nothing. The ticks are
     * set only when all four image views exist.
     */
    private fun displaySupportView(response: String) {
        var response = response
        if (response.contains(getString(R.string.mbps))) {
            response = response.replace(getString(R.string.mbps), "")
        }
        val speed = response.toFloat()
        if (requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable) != null &&
            requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable) != null &&
            requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable) != null &&
            requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable) != null
        ) {
            if (speed > 25.0f) {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
            } else if (speed > 15.0f) {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
            } else if (speed > 5.0f) {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
            } else if (speed > 0.0f) {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)?.setImageResource(R.drawable.check_mark_enable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.email_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.sd_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.hd_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
                requireView().findViewById<AppCompatImageView>(R.id.k4_video_enable_disable)?.setImageResource(R.drawable.check_mark_disable)
            }
        }
    }

    /**
     * Finished layout: the dial is hidden and the button shows the run-again label, which onClick
     * treats as a start.
     */
    private fun testComplete() {
        requireView().findViewById<RelativeLayout>(R.id.speed_meter_view)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.stop_speed_test)?.text = getString(R.string.run_test_again)
        requireView().findViewById<TextView>(R.id.stop_speed_test)?.visibility = View.VISIBLE
    }

    /**
     * Start layout: stored results are cleared, both result sections and graphs are hidden (the
     * unsupported Internet layout is shown on Puma6 devices), and the button shows the start
     * label. showWarningMessageInRAT runs last, so under RAT_LCA the zero Wi-Fi values are shown.
     */
    private fun beginTestView() {
        refreshData()
        displayWifiSpeedTestDetails(View.GONE)
        displayInternetSpeedTestDetails(View.GONE)
        requireView().findViewById<View>(R.id.wifi_speed_test_graph_view)?.visibility = View.GONE
        if (ArrisUtils.isPuma6Device()) {
            handlePuma6ScreenChanges()
        } else {
            requireView().findViewById<View>(R.id.internet_speed_test_graph_view)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.no_internet_speed_test_graph_view)?.visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.speed_meter_view)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.stop_speed_test)?.text = getString(R.string.star_speed_test)
        requireView().findViewById<View>(R.id.support_view)?.visibility = View.GONE
        setViewInVisibility()
        showWarningMessageInRAT()
    }

    /**
     * Under RAT_LCA no Wi-Fi pass runs, so that section shows zero values and its own graph image.
     * Under any other access type the Wi-Fi graphs and both download texts are hidden.
     */
    private fun showWarningMessageInRAT() {
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            requireView().findViewById<LinearLayout>(R.id.wifi_speed_test_result)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.wifi_download_speed)?.apply {
                visibility = View.VISIBLE
                text = "0 " + getString(R.string.mbps)
            }
            requireView().findViewById<TextView>(R.id.wifi_upload_speed)?.text = "0 " + getString(R.string.mbps)
            requireView().findViewById<View>(R.id.wifi_speed_test_graph_view)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.rat_wifi_speed_test_graph_view)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<View>(R.id.wifi_speed_test_graph_view)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.rat_wifi_speed_test_graph_view)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.wifi_download_speed)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.internet_download_speed)?.visibility = View.GONE
        }
    }

    /**
     * onEvent:
     * -------------------
     * This method is used to notify with the result based on Iperf report for Download and upload result
     */
    @Subscribe
    fun onEvent(iperf3SpeedEvent: Iperf3SpeedEvent) {
        // Events are received only between onStart and onStop. Mode 9 goes to download handling
        // and mode 8 to upload; null or any other mode is ignored. For modes 8 and 9 the bandwidth
        // and completion fields must not be null.
        Log.e("Tag", "iperf3SpeedEvent  response ----$iperf3SpeedEvent")
        when (iperf3SpeedEvent.iperfModeType) {
            9 -> {
                downloadEvent(
                    iperf3SpeedEvent.bandwidthUploadDownload!!,
                    iperf3SpeedEvent.isSpeedTestComplete!!
                )
            }

            8 -> {
                uploadEvent(
                    iperf3SpeedEvent.bandwidthUploadDownload!!,
                    iperf3SpeedEvent.isSpeedTestComplete!!
                )
            }

            null -> {

            }
        }
    }

    /**
     * A completion event moves on to the upload pass; its bandwidth value is not recorded. Any
     * other event records one download reading.
     */
    private fun downloadEvent(bandwithUpdateDownload: Double, isSpeedTestComplete: Boolean) {
        Log.e("Tag", "bandwidthUploadDownload --- downloading ---$bandwithUpdateDownload")
        if (isSpeedTestComplete) {
            doneWiFiDownloadSpeedTest(isSpeedTestComplete)
        } else {
            wifiDownstreamSpeedInMbps(bandwithUpdateDownload)
        }

    }

    /**
     * A completion event ends the Wi-Fi pass; its bandwidth value is not recorded. Any other event
     * records one upload reading.
     */
    private fun uploadEvent(bandwithUpdateDownload: Double, isSpeedTestComplete: Boolean) {
        Log.e("Tag", "bandwidthUploadDownload --- Uploading Speed ---$bandwithUpdateDownload")
        if (isSpeedTestComplete) {
            doneWiFiUploadSpeedTest(isSpeedTestComplete)
        } else {
            wifiUpstreamSpeedInMbps(bandwithUpdateDownload)
        }

    }


    /**
     * The layout that setupViews and every view lookup rely on.
     */
    override fun layoutResId(): Int {
        return R.layout.multi_speed_test_fragment
    }

    /**
     * Empty strings mark "no result", which updateSpeedTestResults and onDestroyView both check.
     */
    private fun refreshData() {
        wifiDownLoadValue = ""
        wifiUploadLoadValue = ""
        internetDownLoadValue = ""
        internetUploadLoadValue = ""
    }

    /**
     * Sets the button's enabled state and opacity from NetworkUtil. Under RAT_LCA, a run in any of
     * the Wi-Fi states 1, 3, 5, 8 or 9 is stopped. Under any other access type, the run is stopped
     * when internetCheck returns true.
     */
    fun networkCheck() {
        requireView().findViewById<TextView>(R.id.stop_speed_test)?.let {
            it.isEnabled = NetworkUtil.updateInternetCheck()
            it.alpha = NetworkUtil.updateAlphaValue()
        }
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            if (speedTestType == 1 || speedTestType == 3 || speedTestType == 5 || speedTestType == 8 || speedTestType == 9) {
                stopSpeedTest()
            }
        } else {
            if (NetworkUtil.internetCheck()) {
                stopSpeedTest()
            }
        }
    }

    /**
     * Cancels any delayed Internet start before stopping; onStop then calls stopSpeedTest again.
     */
    override fun onPause() {
        super.onPause()
        isSpeedTestStart = true
        stopSpeedTest()
    }

    /**
     * Keeps an ancestor view from taking the gesture. Returning false lets the click listener
     * still fire.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Hides every animation and clears the result texts. Under RAT_LCA the Wi-Fi texts are left
     * alone, so their zero values stay on screen.
     */
    private fun setViewInVisibility() {
        requireView().findViewById<DotProgressBar>(R.id.internet_speed_test_graph_view_animation)?.visibility = View.GONE
        requireView().findViewById<DotProgressBar>(R.id.wifi_speed_test_graph_view_animation)?.visibility = View.GONE
        if (NetworkUtil.getAccessType() != AccessType.RAT_LCA) {
            requireView().findViewById<TextView>(R.id.wifi_download_speed)?.text = ""
            requireView().findViewById<TextView>(R.id.wifi_upload_speed)?.text = ""
        }
        requireView().findViewById<TextView>(R.id.internet_download_speed)?.text = ""

        requireView().findViewById<TextView>(R.id.internet_upload_speed)?.text = ""
        requireView().findViewById<DotProgressBar>(R.id.wifi_download_speed_animation)?.visibility = View.GONE
        requireView().findViewById<DotProgressBar>(R.id.wifi_upload_speed_animation)?.visibility = View.GONE
        requireView().findViewById<DotProgressBar>(R.id.internet_download_speed_animation)?.visibility = View.GONE
        requireView().findViewById<DotProgressBar>(R.id.internet_upload_speed_animation)?.visibility = View.GONE

    }

    /**
     * Receives the name of the last RAT call; neither name triggers any action in this screen.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "setSpeedTestWan" -> {

            }

            "getSpeedTestWan" -> {

            }
        }
    }

    /**
     * A true "SPEED_TEST_VIEW" flag is deleted first, so the run happens only once. The flag
     * forces the start layout and then starts a test. A flag stored as false is left in place.
     */
    override fun onResume() {
        super.onResume()
        if (Hawk.contains("SPEED_TEST_VIEW")) {
            if (Hawk.get<Boolean>("SPEED_TEST_VIEW")) {
                Hawk.delete("SPEED_TEST_VIEW")
                testComplete = false
                setupViews()
                startSpeedTest()
            }
        }
    }

    /**
     * Runs before every tracking call, so the model and firmware attributes always reflect the
     * current values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.modelForAnalytics)
        addEventAttributes("FirmwareVersion", ArrisUtils.fWForAnalytics)
    }

    /**
     * Only stores the pair; it is included with the next tracking call.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking all refresh the shared attributes and pass the screen name
     * with the whole accumulated map to analyticsManager.a.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }

    /**
     * Takes the first device row whose MAC matches clientMacAddress and whose friendly name is
     * set. If no row matches, the earlier deviceName is kept, and the generic device string is
     * returned only while that name is empty.
     */
    private fun getConnectedDeviceName(): String {
        val connectedDeviceInfoList = NetworkMapDBOperations.currentDeviceDetails(dbHelper)
        if (!connectedDeviceInfoList.isNullOrEmpty()) {
            connectedDeviceInfoList.find { clientMacAddress == it.macaddress && it.friendlyname != null }?.friendlyname?.let { deviceName = it }
        }
        return if (deviceName != "") {
            deviceName
        } else {
            getString(R.string.device)
        }
    }

    /**
     * Marks the Internet test as not supported: the section title changes, the no-Internet image
     * and graph are shown, every Internet animation is hidden, and both values show a hyphen. It
     * is called from setupViews for several models, and from beginTestView and initConnection on
     * Puma6 devices.
     */
    fun handlePuma6ScreenChanges() {
        requireView().findViewById<TextView>(R.id.internet_speed_test_name)?.text = getString(R.string.wan_speed_test_not_supported)
        requireView().findViewById<AppCompatImageView>(R.id.no_internet_speed_test_graph_view)?.visibility = View.VISIBLE

        requireView().findViewById<DotProgressBar>(R.id.internet_download_speed_animation)?.visibility = View.GONE
        requireView().findViewById<DotProgressBar>(R.id.internet_upload_speed_animation)?.visibility = View.GONE
        requireView().findViewById<DotProgressBar>(R.id.internet_speed_test_graph_view_animation)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.internet_speed_test_graph_view)?.visibility = View.VISIBLE
        requireView().findViewById<DotProgressBar>(R.id.internet_download_speed_animation)?.visibility = View.GONE
        requireView().findViewById<DotProgressBar>(R.id.internet_upload_speed_animation)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.internet_download_speed)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.internet_download_speed)?.text = getString(R.string.hyphen_string)
        requireView().findViewById<TextView>(R.id.internet_upload_speed)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.internet_upload_speed)?.text = getString(R.string.hyphen_string)
    }

}

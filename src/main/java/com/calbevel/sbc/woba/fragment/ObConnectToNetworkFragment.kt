/*
 * Gets the phone onto the Wi-Fi named by WOBA_SSID, or onto the stored main network when
 * isRebootRequired is set, in both the is_OBA_Completed and not-completed flows, and leaves the
 * scan, connect and login calls to the presenter. The pacing comes from CountDownTimers that are
 * built lazily into fields and restarted with cancel() then start(): a scanning timer, a connect
 * timeout begun by scanSuccess, a three-second wait begun by fetchNetworkClient, and an LCA wait
 * in reConnectToMain. Most of these timers finish by comparing the connected SSID with the
 * expected one to choose success, manual connect or LCA login. Analytics attributes build up in
 * one map that is sent whole on entry, help and exit.
 */
package com.calbevel.sbc.woba.fragment

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes.WIFI_MISMATCH
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes.WOBA_CONNECT
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes.WOBA_SCAN
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.Const.Companion.CONST_END_SCAN
import com.calbevel.sbc.Const.Companion.CONST_START_SCAN
import com.calbevel.sbc.Const.Companion.WOBA_SSID
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToNetworkView
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ui.events.ManualConnectNetworkEvent
import com.calbevel.sbc.ui.events.ProgrammaticConnectNetworkEvent
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapConnectToNetwork
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.CONNECTION_SERVICE_ERROR
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.COUNTER_INTERVAL
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.EC_CSE_LOCATION_SERVICE_ERROR_CODE
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.END_SCAN
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.IS_WIFI_CONNECTED
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.START_SCAN
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.isRebootRequired
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants.is_OBA_Completed
import com.calbevel.sbc.woba.HandlerHolder
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * The presenter calls back into this fragment through ObConnectToNetworkView. Through
 * LocationEventListener the fragment takes location results, and on request it supplies the
 * connected SSID and BSSID and the stored BSSID list.
 */
@MvpContract(model = ObConnectToNetworkModel::class, screenMapEntry = ScreenMapConnectToNetwork::class, presenter = ObConnectToNetworkPresenter::class)
class ObConnectToNetworkFragment : MvpBaseFragment<ObConnectToNetworkModel, ObConnectToNetworkView, ObConnectToNetworkPresenter>(), LocationEventListener, ObConnectToNetworkView {

    /**
     * Wait timer built by waitToShowManualConnect. Each restart pushes its SSID check back by a
     * full period.
     */
    private var mConnectSwitchErrorCounter: CountDownTimer? = null
    /**
     * Scan-window timer built by startScanning. setupViews restarts it, and fetchNetworkClient,
     * removeUiCallback, stopConnectionTimeOut and revokeAllHandler cancel it.
     */
    private var mScanningCommonTimer: CountDownTimer? = null
    private var mIsScanningCanceled = false
    /**
     * Three-second timer built by setUpNetworkClientTimer and restarted by every
     * fetchNetworkClient call.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Node from the latest fetchNetworkClient call. The three-second timer and the manual-connect
     * wait both pass it to setUpWOBAClient with !!, so it must be set before either one finishes.
     */
    private var mWobaApiCallRecordNode: WobaApiCallRecordNode? = null
    /**
     * Connect timeout built by handleConnectionCounter and restarted on each scanSuccess.
     */
    private var mConnectTimer: CountDownTimer? = null
    /**
     * LCA wait timer, built once by reConnectToMain.
     */
    private var mScanningTimer: CountDownTimer? = null
    /**
     * Phase marker: -1 at start and after the connect timeout, 0 when scanning is set up, 1 after
     * scanSuccess and 2 once fetchNetworkClient runs.
     */
    private var mIsConnected = -1
    private var mStopCalled = false
    /**
     * Analytics attributes sent with every track call; addEventAttributes adds or replaces values
     * here.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()

    /**
     * Analytics event names, attribute keys and attribute values used by the track calls below.
     */
    companion object {
        const val MAINAO_OB_STARTED: String = "MAINAP_OB_Started"
        const val TRACK_ENTRY_MAX_NAME = "Connecting_To_mAX_Screen_entry"
        const val TRACK_EXIT_MAX_NAME = "Connecting_To_mAX_Screen_exit"
        const val TRACK_HELP_MAX_NAME = "Connecting_To_mAX_Screen_help"
        const val TRACK_ENTRY_SATELLITE_NAME = "Connecting_To_Satellite_Screen_entry"
        const val TRACK_EXIT_SATELLITE_NAME = "Connecting_To_Satellite_Screen_exit"
        const val TRACK_HELP_SATELLITE_NAME = "Connecting_To_Satellite_Screen_help"
        const val ONBOARDING_WIFI_CONNECTION_TYPE = "Onboarding_WIFI_Connection_Type"
        const val SATELLITE_ONBAORDING_WIFI_CONNECTION_TYPE = "Satellite_Onboarding_WIFI_Connection_Type"
        const val MANUAL_CONNECTION = "Manual_Connection"
        const val PROGRAMMATIC_CONNECTION = "Programmatic_Connection"
        const val MAINAP_ONBOARDING_STARTED: String = "Mainap_Onboarding_Started"
    }

    /**
     * The extender layout is used only when is_OBA_Completed is set and the router type is "W11".
     * uiChanges tests the same condition to pick the matching view ids.
     */
    override fun layoutResId(): Int {
        if (is_OBA_Completed && ArrisUtils.getRouterType() == "W11")
        {
            return R.layout.fragment_connect_to_network_woba_extender_w11
        }
        else
        {
            return R.layout.fragment_bluetooth_pairing_woba
        }
    }

    /**
     * Asks the presenter for the screen details, registers for connection-type events, resets the
     * navigation state and the error counter, records entry and shows progress. It then picks one
     * of three paths from the location, Wi-Fi and reboot state. If the phone is already on
     * WOBA_SSID with no reboot, it goes straight to fetchNetworkClient. If it is on the stored
     * main SSID after a reboot, it goes to LCA login. Any other case starts the scan-window timer.
     */
    override fun setupViews() {
        if (is_OBA_Completed) {
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_CONNECTING_SATELLITE)
        } else {
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONNECTING_ROUTER_OBSSID)
        }
        presenter.updateViews()
        Log.d("Screen_display", "ObConnectToNetworkFragment")
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObConnectToNetworkFragment.alias)
        // EventBus throws when the same subscriber registers twice, so a repeat of setupViews with
        // no unregister in between ends in this catch.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            // registration failures are ignored
        }
        navigationListener.wifiOnboardingNavigation.fragmentDisplay = "ObConnectToNetworkFragment"
        navigationListener.wifiOnboardingNavigation.currentFragment = null
        navigationListener.wifiOnboardingNavigation.blockWifiSwithing(false)
        presenter?.resetErrorCounter()
        updateView()
        mIsScanningCanceled = false
        // Progress is shown from here on, and each scanning tick shows it again if it has been
        // dismissed.
        showProgress(true)
        if (ArrisUtils.isLocationEnabled()) {
            val ssid = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
            activity?.let { ArrisUtils.connectedWiFiSSID(it) }
            if (IS_WIFI_CONNECTED) {
                // The SSID is trimmed before the comparison, so an SSID that differs from
                // WOBA_SSID only by surrounding whitespace still takes the direct path.
                if (!isRebootRequired && !ssid.isNullOrBlank() && ssid.trim().isNotEmpty() && ssid.trim() == WOBA_SSID) {
                    //directly call for scan list
                    val node = WobaApiCallRecordNode()
                    node.setCurrentCall(WOBA_SCAN)
                    node.setNextCall(WOBA_CONNECT)
                    fetchNetworkClient(node)
                } else if (isRebootRequired && Hawk.contains(Const.KEY_MAIN_NETWORK_SSID)
                    && Hawk.get(Const.KEY_MAIN_NETWORK_SSID, "") == activity?.let { ArrisUtils.connectedWiFiSSID(it) }) {
                    // already connected to the main network
                    presenter.doLcaLogin()
                } else {
                    // startScanning only builds the timer. The cancel and start below restart it
                    // from its full length even if it is already running.
                    if (mScanningCommonTimer == null) {
                        startScanning()
                    }
                    mScanningCommonTimer?.cancel()
                    mScanningCommonTimer?.start()
                }
            } else {
                presenter?.handleWifiDisconnectError()
            }
        } else {
            // With location off, the presenter routes this as a connection-service error, using
            // the location error code and this screen's alias.
            presenter?.handleErrorNavigation(CONNECTION_SERVICE_ERROR, EC_CSE_LOCATION_SERVICE_ERROR_CODE, WOBAAPITypes.LOCATION_PERMISSION, "", presenter.screenMapEntry.screenId.alias)
        }
    }

    /**
     * Records the entry event for the current flow. On a satellite reboot it also asks for the
     * connected-router screen details, after the connecting-satellite request that setupViews
     * made.
     */
    private fun updateView() {
        if (is_OBA_Completed) {
            trackScreenEntry(TRACK_ENTRY_SATELLITE_NAME)
        } else {
            trackScreenEntry(TRACK_ENTRY_MAX_NAME)
        }
        if (is_OBA_Completed && isRebootRequired) {
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_CONNECTED_RTR)
        }
    }

    /**
     * Sets mIsConnected to 0 and builds the scanning timer once. The reboot and model overrides
     * write shared values in StateManagerConstants and Const, so those values stay changed after
     * this screen, not just for this timer.
     */
    private fun startScanning() {
        mIsConnected = 0
        if (mScanningCommonTimer == null) {
            if (isRebootRequired) {
                // With a reboot, the tick interval becomes 30 s and the scan window becomes 15 to
                // 25 seconds remaining.
                COUNTER_INTERVAL = 30000L
                CONST_START_SCAN = 15
                CONST_END_SCAN = 25
                LoggerUtil.loggerRequest("ObConnectToNetworkFragment", "Satellite reboot")
            }
            if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals("MESH", ignoreCase = true)) {
                // For model WC4T, or for a category matching "MESH" ignoring case, Const.scanTimer
                // becomes 90 s. Otherwise the timer uses whatever value Const.scanTimer already
                // holds.
                Const.scanTimer = 90000L
            }
            // Duration and tick interval are read only when the timer is built, so later changes
            // to Const.scanTimer or COUNTER_INTERVAL do not reach a timer that already exists.
            mScanningCommonTimer = object : CountDownTimer(Const.scanTimer, COUNTER_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {
                    val seconds = millisUntilFinished / 1000
                    Log.d(TAG, "OnTick=$seconds")
                    checkProgress()
                    // A scan runs only while CONST_START_SCAN <= seconds <= CONST_END_SCAN. With
                    // the reboot values 15 and 25, a tick at 20 s remaining scans, while ticks at
                    // 10 s or 30 s do not. seconds comes from integer division, so 25900 ms counts
                    // as 25.
                    if (CONST_START_SCAN > seconds) {
                        return
                    }
                    if (CONST_END_SCAN >= seconds ) {
                        Log.d(TAG, "Inside::OnTick$seconds")
                        // The logged range is START_SCAN..END_SCAN, which are separate variables
                        // from the CONST_ bounds tested above.
                        Log.d(TAG, "Interval:- " + COUNTER_INTERVAL + "  Scanning:-  " + START_SCAN + ".." + END_SCAN)
                        LoggerUtil.loggerRequest("ObConnectToNetworkFragment", "start Scanning " + START_SCAN + ".." + END_SCAN)
                        handleStartScanningCall(false)
                    }

                }

                override fun onFinish() {
                    Log.d(TAG, "FinishedCalled")
                    LoggerUtil.loggerRequest("ObConnectToNetworkFragment", "END Timmer")
                    // The finish issues one scan marked as the last call, even when no tick fell
                    // inside the window.
                    handleStartScanningCall(true)
                }
            }
        }
    }

    /**
     * Called on every scan tick, so a progress dialog dismissed elsewhere comes back while
     * scanning continues.
     */
    private fun checkProgress() {
        if (!ProgressDialogUtil.isProgressVisible()) {
            showProgress(true)
        }
    }

    /**
     * A scan result starts the connect timeout, or restarts it from full length. Repeated
     * successes keep pushing its final SSID check back.
     */
    override fun scanSuccess() {
        mIsConnected = 1
        if (mConnectTimer == null) {
            handleConnectionCounter()
        }
        mConnectTimer?.cancel()
        mConnectTimer?.start()
    }

    /**
     * Builds the connect timeout once, and only its finish does anything. The finish stops the
     * presenter's connect callbacks and checks which network the phone is on. On the expected SSID
     * it records a programmatic connection and reports success with a WOBA_CONNECT node.
     * Otherwise, or when there is no activity, it records a manual connection and asks for manual
     * connect.
     */
    private fun handleConnectionCounter() {
        if (mConnectTimer == null) {
            mConnectTimer = object : CountDownTimer(Const.connectTimeout, Const.PROGRESS_THOUSAND) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    mIsConnected = -1
                    if (presenter != null) {
                        presenter?.stopConnectCallBacks()
                        if (activity != null) {
                            var ssid: String? = ArrisUtils.connectedWiFiSSID(activity!!)
                            var networkSsid = WOBA_SSID
                            // The stored main SSID replaces WOBA_SSID only when a reboot is
                            // required and the key exists. For example, after a reboot with a
                            // stored main SSID, a phone still on WOBA_SSID counts as a
                            // manual-connect case.
                            if (isRebootRequired && Hawk.contains(Const.KEY_MAIN_NETWORK_SSID)) {
                                networkSsid = Hawk.get(Const.KEY_MAIN_NETWORK_SSID)
                            }
                            if (ssid == networkSsid) {
                                val node = WobaApiCallRecordNode()
                                node.setCurrentCall(WOBA_CONNECT)
                                if (is_OBA_Completed) {
                                    addEventAttributes(SATELLITE_ONBAORDING_WIFI_CONNECTION_TYPE, PROGRAMMATIC_CONNECTION)
                                } else {
                                    addEventAttributes(ONBOARDING_WIFI_CONNECTION_TYPE, PROGRAMMATIC_CONNECTION)
                                }
                                presenter.handleConnectionSuccess(node)
                            } else {
                                if (is_OBA_Completed) {
                                    addEventAttributes(SATELLITE_ONBAORDING_WIFI_CONNECTION_TYPE, MANUAL_CONNECTION)
                                } else {
                                    addEventAttributes(ONBOARDING_WIFI_CONNECTION_TYPE, MANUAL_CONNECTION)
                                }
                                presenter.errorManualConnect()
                            }
                        } else {
                            if (is_OBA_Completed) {
                                addEventAttributes(SATELLITE_ONBAORDING_WIFI_CONNECTION_TYPE, MANUAL_CONNECTION)
                            } else {
                                addEventAttributes(ONBOARDING_WIFI_CONNECTION_TYPE, MANUAL_CONNECTION)
                            }
                            presenter.errorManualConnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a disabled result reaches the presenter; an enabled one needs no action here.
     */
    override fun isLocationEnable(isEnabled: Boolean) {
        if (!isEnabled) {
            presenter.handleLocationEnable()
        }
    }


    /**
     * Compares only with WOBA_SSID, whatever isRebootRequired says. When the activity is missing,
     * the null SSID also counts as a mismatch as long as a context exists. With no context, the
     * common error path runs.
     */
    override fun checkConnectionAndShowError(wOBAType: WobaApiCallRecordNode) {
        val ssid = if (activity != null && activity?.baseContext != null) {
            ArrisUtils.connectedWiFiSSID(activity?.baseContext!!)
        } else {
            null
        }
        if (context != null && ssid != Const.WOBA_SSID) {
            presenter.openSSIDMismatchTroubleShoot(wOBAType)
            return
        }
        presenter.handleCommonError(wOBAType)
    }

    /**
     * Cancels the scanning and connect timers so that neither fires during client setup. It keeps
     * the node for the three-second timer and restarts that timer. A second call before the timer
     * finishes delays the setup instead of running it twice.
     */
    override fun fetchNetworkClient(wobaApiCallRecordNode: WobaApiCallRecordNode) {
        removeUiCallback(HandlerHolder.SCANNING_HANDLER)
        mIsConnected = 2
        stopConnectionTimeOut()
        mWobaApiCallRecordNode = wobaApiCallRecordNode
        if (mCountDownTimer == null) {
            setUpNetworkClientTimer()
        }
        mCountDownTimer?.cancel()
        mCountDownTimer?.start()
    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    override fun hideProgress() {
        showProgress(false)
    }

    /**
     * Matches holders by enum name. SCANNING_HANDLER cancels only the scanning timer,
     * REMOVE_ALL_RUNNABLES cancels the timers handled in revokeAllHandler, and any other holder is
     * ignored.
     */
    override fun removeUiCallback(handleHolder: HandlerHolder) {
        if (handleHolder.name == HandlerHolder.SCANNING_HANDLER.name) {
            mScanningCommonTimer?.cancel()
        } else if (handleHolder.name == HandlerHolder.REMOVE_ALL_RUNNABLES.name) {
            revokeAllHandler()
        }
    }

    /**
     * Waits Const.LCAScanTimer, then starts an LCA login if the phone is on the given SSID, or
     * reports an LCA login error otherwise. The timer is built once and its finish captures the
     * ssid argument, so later calls still compare against the SSID from the first call.
     */
    override fun reConnectToMain(ssid: String, password: String) {
        if (mScanningTimer == null) {
            mScanningTimer = object : CountDownTimer(Const.LCAScanTimer, Const.PROGRESS_THOUSAND) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    if (presenter != null) {
                        val ssidConnected = if (activity != null && activity?.baseContext != null) {
                            ArrisUtils.connectedWiFiSSID(activity?.baseContext!!)
                        } else {
                            null
                        }
                        if (ssidConnected == ssid) {
                            LoggerUtil.loggerRequest(presenter.screenMapEntry.screenId.alias, "performLCALogin")
                            // NetworkUtil's LCA URL setup runs before the presenter's login call.
                            NetworkUtil.dmkUrlInitializationLCA()
                            presenter.doLcaLogin()
                        } else {
                            val mWobaApiCallRecordNode = WobaApiCallRecordNode()
                            mWobaApiCallRecordNode.setCurrentCall(WOBAAPITypes.WOBA_LCA_LOGIN)
                            presenter.handleLcaLoginError(null)
                        }
                    }
                }
            }
        }
        mScanningTimer?.start()
    }

    override fun doScanning(ssid: String, password: String) {
        presenter.doScanning(ssid, password, true)
    }

    /**
     * Chooses the error route for a failed call. After a reboot, being on the stored main SSID
     * retries through reConnectToMain, and any other network marks the node WOBA_SCAN and asks for
     * manual connect. Without a reboot, being off WOBA_SSID marks the node WIFI_MISMATCH for the
     * SSID troubleshoot, and being on it takes the common error path.
     */
    override fun checkSameSSID(mWOBAType: WobaApiCallRecordNode) {
        val ssidConnected =
            if (activity != null && activity?.baseContext != null) {
                ArrisUtils.connectedWiFiSSID(activity?.baseContext!!)
            } else {
                null
            }
        if (isRebootRequired) {
            val ssid = Hawk.get(Const.KEY_MAIN_NETWORK_SSID, "")
            // The password is read under a literal key and passed to reConnectToMain along with
            // the SSID.
            val password = Hawk.get("KEY_MAIN_NETWORK_PASSWORD", "")
            if (ssidConnected == ssid) {
                reConnectToMain(ssid, password)
            } else {
                mWOBAType.setCurrentCall(WOBA_SCAN)
                presenter.errorManualConnect()
            }

        } else if (activity != null && ssidConnected != WOBA_SSID) {
            mWOBAType.setCurrentCall(WIFI_MISMATCH)
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
        } else {
            presenter.handleCommonError(mWOBAType)
        }
    }

    /**
     * Only the help button is handled, and only by tracking it under the event name for the
     * current flow.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_bpw_help -> {
                if (is_OBA_Completed) {
                    trackScreenHelp(TRACK_HELP_SATELLITE_NAME)
                } else {
                    trackScreenHelp(TRACK_HELP_MAX_NAME)
                }
            }
        }
    }

    /**
     * Cancels the scanning timer, the three-second client timer and the LCA wait. The connect
     * timeout and the manual-connect wait keep running.
     */
    fun revokeAllHandler() {
        if (mScanningCommonTimer != null) {
            Log.e("Calleddd", "Finish Scanning")
            mScanningCommonTimer?.cancel()
        }
        mCountDownTimer?.cancel()
        mScanningTimer?.cancel()
    }

    /**
     * The presenter learns the foreground state here and in onStop.
     */
    override fun onResume() {
        super.onResume()
        presenter.appIsInForeGround(true)
    }

    /**
     * The finish runs three seconds after the latest fetchNetworkClient call. If the phone is off
     * the expected SSID, it asks for manual connect. If it is on that SSID, a reboot leads to LCA
     * login; otherwise the stored node goes to setUpWOBAClient. For example, without a reboot and
     * on WOBA_SSID, the WOBA_SCAN/WOBA_CONNECT node from setupViews reaches setUpWOBAClient.
     */
    private fun setUpNetworkClientTimer() {
        mCountDownTimer = object : CountDownTimer(3000, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                val ssid = if (activity != null && activity?.baseContext != null) {
                    ArrisUtils.connectedWiFiSSID(activity?.baseContext!!)
                } else {
                    null
                }
                var networkSsid = WOBA_SSID
                if (isRebootRequired) {
                    // Hawk.get without a default returns null when the key is absent. A null here
                    // equals the null SSID produced when there is no activity.
                    networkSsid = Hawk.get(Const.KEY_MAIN_NETWORK_SSID)
                }
                if (ssid != networkSsid) {
                    presenter.errorManualConnect()
                } else {
                    if (isRebootRequired) {
                        presenter.doLcaLogin()
                    } else {
                        presenter.setUpWOBAClient(mWobaApiCallRecordNode!!)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.appIsInForeGround(false)
        mStopCalled = true
    }

    /**
     * The three-second client timer, the LCA wait and the manual-connect wait are left running.
     */
    override fun stopConnectionTimeOut() {
        mScanningCommonTimer?.cancel()
        mConnectTimer?.cancel()
    }

    /**
     * Returns true when there is no activity. It checks only WOBA_SSID and ignores
     * isRebootRequired.
     */
    override fun isConnectedToReqSSID(): Boolean {
        if (activity != null) {
            if (ArrisUtils.connectedWiFiSSID(activity!!) != WOBA_SSID) {
                return false
            }
        }
        return true
    }

    /**
     * Passes the current SSID to the presenter when one can be read, then starts a scan. The
     * scanning timer passes true only from its finish.
     */
    fun handleStartScanningCall(isLastCall: Boolean) {
        val ssid = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (presenter != null) {
            if (ssid != null) presenter?.handleConnectedSSID(ssid)
            presenter.scanWobaDevice(isLastCall)
        }
    }

    override fun isLocEnableAlready(): Boolean {
        return ArrisUtils.isLocationEnabled()
    }

    /**
     * Makes the same SSID decision as the three-second client timer, but after
     * Const.CONST_TEN_SECONDS. Each call restarts the timer, so the check runs that long after the
     * most recent call. It relies on mWobaApiCallRecordNode having been set by fetchNetworkClient
     * when no reboot is required.
     */
    override fun waitToShowManualConnect() {
        if (mConnectSwitchErrorCounter == null) {
            mConnectSwitchErrorCounter = object : CountDownTimer(Const.CONST_TEN_SECONDS, Const.PROGRESS_THOUSAND) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    val ssid = if (activity != null && activity?.baseContext != null) {
                        ArrisUtils.connectedWiFiSSID(activity?.baseContext!!)
                    } else {
                        null
                    }
                    var networkSsid = WOBA_SSID
                    if (isRebootRequired) {
                        networkSsid = Hawk.get(Const.KEY_MAIN_NETWORK_SSID)
                    }
                    if (ssid != networkSsid) {
                        presenter.errorManualConnect()
                    } else {
                        if (isRebootRequired) {
                            presenter?.doLcaLogin()
                        } else {
                            presenter?.setUpWOBAClient(mWobaApiCallRecordNode!!)
                        }
                    }
                }
            }

        }
        mConnectSwitchErrorCounter?.cancel()
        mConnectSwitchErrorCounter?.start()
    }

    /**
     * Puts the title and subtitle into whichever layout layoutResId chose, using the same
     * is_OBA_Completed and "W11" test. When a configured image resolves to an existing file, it
     * replaces the default artwork.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        // SELECTED_MODEM is passed to resolveImagePath as the file location.
        val fileLocation = Hawk.get<String>("SELECTED_MODEM")

        if(!(is_OBA_Completed && ArrisUtils.getRouterType() == "W11")) {
            val tvTitle = view?.findViewById<TextView>(R.id.tv_bpw_title_text)
            tvTitle?.text = screenDetail?.title
            val tvDescription = view?.findViewById<TextView>(R.id.tv_bpw_sdescription_text)
            tvDescription?.text = screenDetail?.subTitle
        } else {
            val tvTitle = view?.findViewById<TextView>(R.id.tv_fbpwe_title_text)
            tvTitle?.text = screenDetail?.title
            val tvDescription = view?.findViewById<TextView>(R.id.tv_fbpwe_description_text)
            tvDescription?.text = screenDetail?.subTitle
        }

        // The image resolves against the SATELLITE_ONBOARDING config in the is_OBA_Completed flow
        // and against ONBOARDING otherwise. A null image gives a null fileUri and keeps the
        // default artwork.
        val fileUri = screenDetail.image?.let {
            if (is_OBA_Completed) {
                    ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.SATELLITE_ONBOARDING, it, fileLocation)
            } else {
                    ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, fileLocation)
            }
        }
        // first is the path and is checked as a file. second selects assets instead of a file in
        // showSVGImage.
        if (fileUri != null && File(fileUri.first).exists()) {
            view?.findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.INVISIBLE
            view?.findViewById<AppCompatImageView>(R.id.satelite_circle_bg)?.visibility = View.INVISIBLE
            view?.findViewById<AppCompatImageView>(R.id.routerCable)?.visibility = View.INVISIBLE
            view?.findViewById<AppCompatImageView>(R.id.router_one)?.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.setupImageView)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.setupImageView)?.let { setupImageView -> showSVGImage(fileUri, setupImageView) }
        } else { // currently support svg only
            view?.findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatImageView>(R.id.satelite_circle_bg)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatImageView>(R.id.routerCable)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatImageView>(R.id.router_one)?.visibility = View.VISIBLE
            // On a "W11" router, setupImageView keeps its current visibility instead of being
            // hidden.
            if (ArrisUtils.getRouterType() != "W11")
                view?.findViewById<ImageView>(R.id.setupImageView)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Launches on a new scope bound to Dispatchers.Main. A null bitmap leaves the view's image
     * unchanged, but software layering is set either way.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        val scope = CoroutineScope(Dispatchers.Main)

        return scope.launch {
            val bitmap = if (imagePath.second.not())
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            else ArrisUtils.getSVGBitmapFromAssets(imagePath.first)

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    @Subscribe()
    fun onEventMainThread(event: ManualConnectNetworkEvent) {
        if (is_OBA_Completed) {
            addEventAttributes(SATELLITE_ONBAORDING_WIFI_CONNECTION_TYPE, MANUAL_CONNECTION)
        } else {
            addEventAttributes(ONBOARDING_WIFI_CONNECTION_TYPE, MANUAL_CONNECTION)
        }
    }

    /**
     * Same as the manual event above, but records a programmatic connection.
     */
    @Subscribe()
    fun onEventMainThread(event: ProgrammaticConnectNetworkEvent) {
        if (is_OBA_Completed) {
            addEventAttributes(SATELLITE_ONBAORDING_WIFI_CONNECTION_TYPE, PROGRAMMATIC_CONNECTION)
        } else {
            addEventAttributes(ONBOARDING_WIFI_CONNECTION_TYPE, PROGRAMMATIC_CONNECTION)
        }
    }

    /**
     * Registration happens only in setupViews, so events posted after this pause are not received
     * unless setupViews runs again.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The main-router flow adds the MAINAP_ONBOARDING_STARTED attribute before the exit event so
     * that it goes out with it. The satellite flow sends its exit event without it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        if (is_OBA_Completed) {
            trackScreenExit(TRACK_EXIT_SATELLITE_NAME)
        } else {
            addEventAttributes(MAINAP_ONBOARDING_STARTED, MAINAO_OB_STARTED)
            trackScreenExit(TRACK_EXIT_MAX_NAME)
        }
    }

    /**
     * Refreshes the model and firmware values before every track call.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * A repeated key overwrites the earlier value, so the connection type sent is whichever was
     * recorded last. Nothing here removes keys, so every later event carries all attributes set so
     * far.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help all send the whole accumulated map under the given name.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    /**
     * Unlike the activity null checks elsewhere here, requireActivity throws IllegalStateException
     * when the fragment is not attached.
     */
    override fun getConnectedSSID(): String {
        return ArrisUtils.connectedWiFiSSID(requireActivity())
    }

    override fun updateWOBAW21Views() {
        view?.findViewById<AppCompatImageView>(R.id.router_one)?.setImageResource(R.drawable.ic_woba_router_image)
    }

    /**
     * Both this and updateWOBAW21Views change only router_one's image, each to its own drawable.
     */
    override fun updateWOBAMeshViews() {
        view?.findViewById<AppCompatImageView>(R.id.router_one)?.setImageResource(R.drawable.ic_dash_green)

    }

    /**
     * This callback and the empty ones after it do nothing on this screen, so presenter calls to
     * them have no effect here.
     */
    override fun handleTimerCounter() {
    }

    override fun showTroubleShootButton() {
    }

    override fun stopWanCounter() {
    }

    override fun wanErrorWaitCounter() {
    }

    override fun handleWANStatusDown() {
    }

    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
    }

    override fun updateErrorView(title: String, description: String, image: String) {
    }

    override fun setErroCode(errorCode: String) {
    }

    override fun setRecovertType(mRecovery: String) {
    }

    override fun hidehelpIcon() {
    }

    override fun openHelpDialog(helpUrl: String?) {
    }

    override fun handleErrorCase(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
    }

    override fun handleViewVisibility(isApiResponseVisible: Boolean) {
    }

    override fun internetConnectionSuccess() {
    }

    override fun internetConnectionFailure() {
    }

    override fun nevigateToSetting() {
    }

    override fun getConnectedBSSID(): String {
        return ArrisUtils.connectedWiFiBSSID(requireActivity())
    }

    /**
     * Requires dbHelper to be set, since the !! throws NullPointerException otherwise.
     */
    override fun getListOfBssids(): ArrayList<BSSIDValuesForUser> {
        return NetworkUtil.getBSSID(dbHelper!!)
    }

    override fun CheckForWifiConnect() {
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {

    }
    override fun handleRouteSetBHInfo() {
    }
}

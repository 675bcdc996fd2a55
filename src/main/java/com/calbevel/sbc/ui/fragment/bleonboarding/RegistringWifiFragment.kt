/*
 * Drives the onboarding screen that waits for the phone to join the router's main Wi-Fi network
 * and then moves on to the login and cloud steps. setupViews checks its preconditions in order:
 * Wi-Fi on, Bluetooth and GATT connected, network available, location on. Only then does it post a
 * delayed start, which runs a wait timer and either reports an error (Android Q and later) or asks
 * the presenter to search for the SSID. Success means the connected SSID equals the
 * "KEY_MAIN_NETWORK_SSID" value in Hawk; that routes to showMessage, whose delayed login check
 * runs once per attempt. Failures go through handleConnectionError, which counts each error code
 * in a map shared through StateManagerConstants and replays the stored recovery step when Retry is
 * tapped.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.response.CloudSettingFeature
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.RegisteringWifiModel
import com.calbevel.sbc.mvp.presenter.RegisteringWifiPresenter
import com.calbevel.sbc.mvp.view.RegisteringWifiView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.screenmap.RegistringWifi
import com.calbevel.sbc.utils.ArrisErrorKeyUtils
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Binds this screen to its model, presenter and screen map entry.
 */
@MvpContract(
        model = RegisteringWifiModel::class,
        presenter = RegisteringWifiPresenter::class,
        screenMapEntry = RegistringWifi::class
)

/**
 * Acts as the presenter's view: the presenter calls back into the RegisteringWifiView overrides
 * below, and this fragment forwards user actions and timer results to the presenter.
 */
class RegistringWifiFragment : MvpBaseFragment<RegisteringWifiModel, RegisteringWifiView, RegisteringWifiPresenter>(), RegisteringWifiView {
    /**
     * Event names sent to analyticsManager on screen entry, screen exit and help taps.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Creating_Network_Screen_entry"
        const val TRACK_EXIT_NAME = "Creating_Network_Screen_exit"
        const val TRACK_HELP_NAME = "Creating_Network_Screen_help"
    }


    /**
     * Set by successWriteComplete and cleared by failToStopBLE. turnOffBLEWithCommand reads it two
     * seconds later to choose between handleObCompleteCall and successBLEResp.
     */
    private var mISBleCommandExecuted: Boolean = false
    /**
     * Delay timer created in showMessage before the login check. It is cancelled by removeTimer.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Timer created by waitToStart. It is cancelled by removeTimer and onDestroyView so its
     * onFinish does not call requireView on a destroyed view.
     */
    private var mStartCounter: CountDownTimer? = null
    /**
     * Watchdog from handleScreenCounter that bounds a connection attempt. It is cancelled by
     * stopScreenCounter and onDestroyView.
     */
    private var mScreenCounter: CountDownTimer? = null
    /**
     * Delay in milliseconds before the start runnable posted in setupViews runs.
     */
    private val VIEW_LOADER_TIMMER = Const.PROGRESS_FIVE_HUNDERED

    //for progress
    var mInprogress = -1
    /**
     * Guards the delayed success path so doLoginCheck runs only once. It is reset in setupViews
     * and before each plain retry.
     */
    var mAlreadyInSuccess: Boolean = false

    /**
     * Troubleshoot key taken from the error model's steps and turned into HTML by
     * ArrisErrorKeyUtils.getTroubleShootMessage.
     */
    var listTrouobleShootDescription: String = ""
    /**
     * Error type saved when an error is shown. The Retry handlers compare it with "AwsError" to
     * decide which presenter call to replay.
     */
    private var mErrorType: String = ""
    /**
     * Recovery step saved with the error type, for example "errorTypeEleven" or
     * "ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST". It selects the replayed call and is cleared after
     * each retry.
     */
    private var mErrorRecovery: String = ""


    /**
     * Makes Bluetooth-off and GATT-loss reports reach the presenter at most once per fragment
     * instance.
     */
    var mIsBluetoothAlreadyCall = false
    /**
     * Set to NoOfTries.DEFAULT_TRIES_ONE in registeringWifiError.
     */
    private var mNumberOfTries: Int = 0
    /**
     * Assigned only in showError, from the string resource it is given.
     */
    lateinit var error: String
    /**
     * Error code shown under the error text and printed in the customer support dialog.
     */
    var mErrorCode: String = ""
    /**
     * Created in setupViews only after every precondition passes. stopTimmer checks isInitialized
     * because of this.
     */
    lateinit var mHandler: Handler
    /**
     * Shows progress, starts waitToStart and clears the Hawk screens. It is removed by stopTimmer
     * when the fragment stops.
     */
    lateinit var mRunnable: Runnable
    /**
     * Set when the user opens the system Wi-Fi settings from the recovery button. onResume uses it
     * to recheck the connection on return.
     */
    var mNeedToDisplayLCACall = false
    /**
     * Last error model given to handleConnectionError.
     */
    var mGenericError: GenericErrorCharactersticModel? = null
    /**
     * Troubleshoot steps of the current error model. They supply listTrouobleShootDescription.
     */
    var troubleShootobj : TroubleshootSteps = TroubleshootSteps()

    // define screen watech a wifi connctivity
    private val CONST_SCREEN_COUNTER = 60 * 1000L
    /**
     * Two-second wait in turnOffBLEWithCommand before checking whether the BLE write succeeded.
     * The screen watchdog above uses 60 seconds.
     */
    private val CONST_BLUETOOTH_COUNTER = 2 * 1000L

    /**
     * Filled by requestWifiManager from the application context.
     */
    var mWifiManager: WifiManager? = null

    override fun layoutResId(): Int {
        return R.layout.connect_registered_wifi
    }

    /**
     * Each failed precondition returns early, before any timer or handler is created. A hard stop,
     * a Bluetooth error or a location prompt then becomes the screen's only outcome.
     */
    override fun setupViews() {

        LoggerUtil.loggerResponse("loadFragment", "RegistringWifiFragment")
        // Registers a new RegistringWifiFragment instance, not this one, as the current and last
        // fragment with the onboarding navigation listener.
        navigationListener.onboardingNavigationListener.setCurrentFragment(RegistringWifiFragment() as Fragment)
        navigationListener.onboardingNavigationListener.handleLastFragment(RegistringWifiFragment() as Fragment)

        // With Wi-Fi switched off, the presenter gets a hard stop with the group "1600-1699" and
        // code "0000-1600".
        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled.not()) {
            presenter.handleHardStop("1600-1699", "0000-1600")
            return
        }

        // Refreshes the shared Bluetooth flag. Both an enabled adapter and a live GATT connection
        // are required to continue.
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled
        if (StateManagerConstants.isBluetoothEnable.not() || StateManagerConstants.isGATConnected.not()) {
            errorGATTDisconnected() // handling bluetooth disable call
            return
        }

        //checking the network and location permission
        if (checkPermissionCondition().not()) return


        // True when location services are off. It is null only when no activity is attached.
        val isLocEnbale = activity?.let { ArrisUtils.isLocationEnabled().not() }

        // The enable-location prompt is shown only when the host is OnBoardingActivity, because
        // handleEnableLocationCheck casts to it.
        if (isLocEnbale!! && activity is OnBoardingActivity) {
            handleEnableLocationCheck()
            return
        }

        // Retry and Recovery stay hidden until an error screen makes them visible.
        if (requireView().findViewById<View?>(R.id.btnRetry) != null) requireView().findViewById<Button>(R.id.btnRetry).visibility = View.GONE
        if (requireView().findViewById<View?>(R.id.btnRecovery) != null) requireView().findViewById<Button>(R.id.btnRecovery).visibility = View.GONE

        if (requireView().findViewById<View?>(R.id.txtNeedHelp) != null)
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)

        if(requireView().findViewById<View?>(R.id.troubleShootButton) != null)
            requireView().findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this)

        if(requireView().findViewById<View?>(R.id.btn_generic_error_retry_ts) != null)
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).setOnClickListener(this)

        val title = getString(R.string.title_text_creating_your_network)
        val description = getString(R.string.creating_network_desc)
        // An empty image argument makes updateText skip loading a router image.
        updateText(title, description, "")

        presenter.clearTemporarySSid()

        val bundle = arguments

        // When started with "from_on_resume" and already on the main network, checkIfConnected has
        // begun the success path, so the delayed start is skipped.
        if (bundle != null && bundle.containsKey("from_on_resume") && checkIfConnected()) return

        // The start is posted rather than run at once, so stopTimmer can still cancel it if the
        // fragment stops during the delay.
        mHandler = Handler()
        mRunnable = Runnable {
            showProgress(true)
            waitToStart()
            presenter.clearHawkScreens()
        }
        mHandler.postDelayed(mRunnable, VIEW_LOADER_TIMMER)

        // Analytics for screen entries
        mAlreadyInSuccess = false
        // Entry is tracked only when setupViews reaches its end, not on the early-return paths.
        trackScreenEntry(TRACK_ENTRY_NAME)
    }


    /**
     * Cancels the start and screen counters before the view goes away, because their onFinish
     * handlers call requireView.
     */
    override fun onDestroyView() {
        mStartCounter?.cancel()
        mScreenCounter?.cancel()
        super.onDestroyView()

        // Analytics for screen exit
        trackScreenExit(TRACK_EXIT_NAME)
    }


    /**
     * Routes clicks from the buttons that initializeViews and setupViews register on this
     * fragment.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.troubleShootButton -> {
                callCustomerSupport()
            }
            // Opens the dashboard with FLAG_ACTIVITY_CLEAR_TOP and marks the source as onboarding.
            R.id.btnNextOfCreateNetwork -> {
                val intent = Intent(requireActivity(), DashboardActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("isCommingFrom", "OnBoarding")
                requireActivity().startActivity(intent)
            }
            // Arms the onResume recheck before leaving for the system Wi-Fi settings.
            R.id.btnRecovery -> {
                mNeedToDisplayLCACall = true
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            // The Retry button has two roles, and its current text decides which.
            // handleConnectionError labels it with trouble_shoot from the second occurrence of a
            // code.
            R.id.btnRetry -> {
                val button = requireView().findViewById<Button>(R.id.btnRetry)

                // The first tap in troubleshoot mode only swaps to the troubleshoot layout and
                // relabels the button try_again, so the next tap takes the retry branch.
                if(button.text == getString(R.string.trouble_shoot)){
                    showTroubleShootView()
                    val button = requireView().findViewById<Button>(R.id.btnRetry)
                    button.text = getString(R.string.try_again)
                }else{
                    // Restores the router graphics and the "creating your network" texts before
                    // replaying the failed step.
                    handleRetryUIView()
                    val title1 = getString(R.string.creating_your_network)
                    val description1 = getString(R.string.creating_network_desc)
                    updateText(title1, description1, "")
                    // Replays the step saved by handleConnectionError. For example, type
                    // "AwsError" with recovery "errorTypeOne" calls
                    // getAwsSession("UPDATE_ROUTER_STATE").
                    if (mErrorType == "AwsError" && mErrorRecovery == "errorTypeEleven") {
                        showProgress(true)
                        presenter.updateRouterState()
                    } else if (mErrorType == "AwsError" && mErrorRecovery == "errorTypeOne") {
                        showProgress(true)
                        presenter.getAwsSession("UPDATE_ROUTER_STATE")
                    } else if (mErrorType == "AwsError" && mErrorRecovery == "ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST") {
                        showProgress(true)
                        presenter.getMultipleDeviceList()
                    } else if (mErrorType == "AwsError" && mErrorRecovery == "ERROR_TYPE_PATCH_SSO_KEY_PASSWORD") {
                        showProgress(true)
                        presenter.updateSSOKeySSOPassword()
                    } else {
                        // Default retry resets the views and the success guard. If the phone is
                        // not yet on the main network, Android Q and later go straight to the
                        // delayed login check, and older versions rescan and reconnect.
                        initializeViews()
                        handleViewVisibilities()
                        mAlreadyInSuccess = false
                        if (checkIfConnected().not()) {
                            showProgress(true)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                showMessage("conntected_to_wifi")
                            else
                                retryStartConnectToWiFiNetwork()
                        }
                    }
                    // Clearing both fields makes a later Retry without a new error take the
                    // default branch.
                    mErrorRecovery = ""
                    mErrorType = ""
                }
            }

            // Retry from the troubleshoot layout swaps back to the progress layout. It replays
            // only the two router-state AWS cases and treats every other case as a default retry.
            R.id.btn_generic_error_retry_ts -> {
                handleRetryUIView()
                val title1 = getString(R.string.creating_your_network)
                val description1 = getString(R.string.creating_network_desc)
                updateText(title1, description1, "")
                requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.createNetworkLayout).visibility = View.VISIBLE
                if (mErrorType == "AwsError" && mErrorRecovery == "errorTypeEleven") {
                    showProgress(true)
                    presenter.updateRouterState()
                } else if (mErrorType == "AwsError" && mErrorRecovery == "errorTypeOne") {
                    showProgress(true)
                    presenter.getAwsSession("UPDATE_ROUTER_STATE")
                } else {
                    initializeViews()
                    handleViewVisibilities()
                    mAlreadyInSuccess = false
                    if (checkIfConnected().not()) {
                        showProgress(true)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) retryStartConnectToWiFiNetwork() else showMessage("conntected_to_wifi")
                    }
                }
                mErrorRecovery = ""
                mErrorType = ""
            }
            // Opens the help page for this screen in a dialog owned by the child fragment manager.
            R.id.txtNeedHelp -> {
                // Analytics for screen Help
                trackScreenHelp(TRACK_HELP_NAME)
                HelpDialogFragment.newInstance(CommonWebPageUrls.mCreatingNetwork).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }

        }
    }

    /**
     * Replaces the progress layout with the troubleshoot layout. No null checks are made, so both
     * views must exist in the layout.
     */
    private fun showTroubleShootView() {
        requireView().findViewById<ConstraintLayout>(R.id.createNetworkLayout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility = View.VISIBLE
    }

    /**
     * Waits Const.WAIT_PROGRESS_TIME with one-second ticks, which do nothing. On Android Q and
     * later it then reports a connection error, because the manual-connect error asks the user to
     * join the network; older versions ask the presenter to search for the SSID.
     */
    private fun waitToStart() {
        mStartCounter = object : CountDownTimer(Const.WAIT_PROGRESS_TIME, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                mStartCounter?.cancel()
                initializeViews()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    registeringWifiError(-1)
                else
                    searWifiSSID()
            }
        }.start()

    }

     /**
      * Resets titles and panel visibility and wires Next, Retry and Recovery to onClick. It runs
      * before every attempt, so the listeners are set again each time.
      */
     fun initializeViews() {
        val title = getString(R.string.title_text_creating_your_network)
        val description = getString(R.string.creating_network_desc)
        updateText(title, description, "")
        handleViewVisibilities()

        if (requireView().findViewById<View?>(R.id.btnNextOfCreateNetwork) != null)
            requireView().findViewById<Button>(R.id.btnNextOfCreateNetwork).setOnClickListener(this)

        if (requireView().findViewById<View?>(R.id.btnRetry) != null)
            requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)

        if (requireView().findViewById<View?>(R.id.btnRecovery) != null)
            requireView().findViewById<Button>(R.id.btnRecovery).setOnClickListener(this)

    }


    /**
     * Hands the SSID search to the presenter, which reports back through the view callbacks.
     */
    fun searWifiSSID() {
        presenter.searchWifiSSID()
    }

    /**
     * Show / Hide views
     */
    private fun handleViewVisibilities() {
        // Shows the progress layout and hides both the failed and the success panels. Each view is
        // checked for null because layouts may omit it.
        if (requireView().findViewById<View?>(R.id.createNetworkLayout) != null)
            requireView().findViewById<View>(R.id.createNetworkLayout).visibility = View.VISIBLE

        if (requireView().findViewById<View?>(R.id.failedConfiguration) != null)
            requireView().findViewById<RelativeLayout>(R.id.failedConfiguration).visibility = View.GONE

        if (requireView().findViewById<View?>(R.id.successConfiguration) != null)
            requireView().findViewById<RelativeLayout>(R.id.successConfiguration).visibility = View.GONE
    }


    /**
     * Only the "conntected_to_wifi" message acts; other messages are only logged. After
     * Const.PROCESS_DILAY_THOUSAND it stops Wi-Fi scanning and the screen watchdog, then points
     * the DMK URLs at the LCA and starts the login check once.
     */
    override fun showMessage(message: String) {
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "do_lca_call")

        if (message == "conntected_to_wifi") {

            mCountDownTimer = object : CountDownTimer(Const.PROCESS_DILAY_THOUSAND, Const.PROGRESS_THOUSAND) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {

                    presenter.stopWIFIScanning()
                    stopScreenCounter()

                    // Several paths can reach this timer, such as checkIfConnected, onResume and
                    // Retry. The guard keeps doLoginCheck from running twice.
                    if (!mAlreadyInSuccess) {
                        //updating DMK with cloud
                        NetworkUtil.dmkUrlInitializationLCA()
                        presenter?.doLoginCheck()
                        mAlreadyInSuccess = true
                    }
                }
            }.start()
        }
    }

    /**
     * Shows the error string as the title with an empty description and switches the panels to the
     * failed state.
     */
    override fun showError(errorMessage: Int) {
        showProgress(false)
        error = getString(errorMessage)
        updateText(error, "", "")
        requireView().findViewById<View?>(R.id.failedConfiguration)?.visibility = View.VISIBLE
        requireView().findViewById<View?>(R.id.successConfiguration)?.visibility = View.GONE
    }


    /**
     * Cancels the running timers and the watchdog first, so no later callback competes with the
     * error screen.
     */
    override fun registeringWifiError(error: Int) {

        removeTimer()
        stopScreenCounter() // stop screen counter

        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "registeringWifiError:-$error")

        // Reaching the main network while failing counts as success: checkIfConnected has already
        // started the login path.
        if (checkIfConnected()) {
            return
        }

        val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // A Wi-Fi switch-off takes precedence over the connection error and ends the flow with a
        // hard stop.
        if (!wifiManager.isWifiEnabled) {
            presenter.handleHardStop("1600-1699", "0000-1600")
            return
        }

        // A scan failure maps to "0000-1601". Every other value, including -1 from waitToStart and
        // -1010 from the watchdog, maps to the manual-connect code.
        mErrorCode = if (WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI.value == error) {
            "0000-1601"
        } else {
            StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION
        }

        // The model may be null when no generic error service model is loaded.
        // handleConnectionError then still counts the code but shows nothing.
        val genericErrorCharactersticModel = StateManagerConstants.genericErrorServiceModel?.getRespectiveMode("1600-1699", mErrorCode)

        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "error_code:- 1600-1699")

        mNumberOfTries = NoOfTries.DEFAULT_TRIES_ONE.value

        // Empty type and recovery make a later Retry take the default reconnect branch.
        handleConnectionError(genericErrorCharactersticModel, "", "", mErrorCode)

        return
    }


    /**
     * Hides progress and cancels the showMessage delay and the start counter. The screen watchdog
     * is stopped separately through stopScreenCounter.
     */
    override fun removeTimer() {
        showProgress(false)
        if (mCountDownTimer != null)
            mCountDownTimer?.cancel()

        if (mStartCounter != null)
            mStartCounter?.cancel()
    }

    /**
     * Reads the BSSID of the current Wi-Fi connection through the application context and hands it
     * to the presenter.
     */
    override fun requestWifiManager() {
        mWifiManager = activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val tempWifiInfo = mWifiManager!!.connectionInfo

        val bssid = tempWifiInfo.bssid

        presenter.setWifiManagerValues(bssid)
    }

    /**
     * Fetches the full time-zone list through DMKBaseLayer using the LCA credentials stored in
     * Hawk. It passes the list and the device's zone to the presenter; on error it only logs.
     */
    override fun setTimeZone() {
        val timeZone: String = ArrisUtils.getTimeZone()
        val callBack =
                object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                    override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                        if (response.responseData != null) {
                            if (response.responseData?.respModel != null) {
                                val timeZoneAllBaseModel: TimeZoneAllBaseModel =
                                        response.responseData?.respModel as TimeZoneAllBaseModel

                                // The !! requires a successful response to carry a
                                // timeZoneStaticList.
                                val listOfTimeZones =
                                        timeZoneAllBaseModel.timeZoneStaticList!!

                                val tempListofTimeZones: MutableList<TimeZoneStaticList> =
                                        ArrayList<TimeZoneStaticList>()

                                // Copies every entry after clearing its selection, so the
                                // presenter marks the chosen zone itself.
                                for (index in listOfTimeZones.indices) {
                                    val staticList = listOfTimeZones[index]
                                    staticList.setSelected(false)
                                    tempListofTimeZones.add(staticList)
                                }

                                // Update UI
                                presenter.setTimeZoneMode(tempListofTimeZones, timeZone)
                            }
                        } else if (response.errorData != null) {
                            val error = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse("getTimeZone", error)

                        }
                    }
                }


        // Both credentials are read as non-null Strings, so they must have been stored in Hawk
        // before this call.
        val lcaEmail: String = Hawk.get(Const.AUTH_LCA_EMAIL)
        val lcaPassword: String = Hawk.get(Const.AUTH_LCA_PASSWORD)

        // Calling from DMK base layer
        DMKBaseLayer.getAllTimeZones(
                UserDetailsUtils.constructUserDetailRequest(lcaEmail, lcaPassword),
                UserDetailsUtils.retrieveToken(),
                callBack
        )
    }


    /**
     * Writes the title to both the progress and troubleshoot headers. The description is used as a
     * format string, and a non-empty image name loads that image for the selected modem from the
     * troubleshooting app config.
     */
    private fun updateText(title: String, description: String, iamge: String?) {
        if (requireView().findViewById<View?>(R.id.tv_congratulations) != null && requireView().findViewById<View?>(R.id.tv_f_connect_internet_desc) != null) {
            requireView().findViewById<TextView>(R.id.tv_congratulations).text = title
            val mssid: String? = Hawk.get("KEY_MAIN_NETWORK_SSID")
            // Fills the main network SSID into the description, e.g. "Joining %s" with SSID "Home"
            // becomes "Joining Home".
            val str = String.format(description, mssid)
            requireView().findViewById<TextView>(R.id.tv_f_connect_internet_desc).text = str
        }
        if(requireView().findViewById<View?>(R.id.title_text_troubleshoot) != null){
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = title
        }
        if (!iamge.isNullOrEmpty() && requireView().findViewById<View?>(R.id.img_satelite_router) != null) {
            val modelName: String = Hawk.get("SELECTED_MODEM")
            val imagePath = ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING, iamge, modelName)
            showSVGImage(imagePath, requireView().findViewById(R.id.img_satelite_router))
        }
    }

    /**
     * Decodes the SVG on the main dispatcher. A false second value reads the path as a file and a
     * true value reads it from assets; a null bitmap leaves the image unchanged.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) =
            CoroutineScope(Dispatchers.Main).launch {
                var svgBitmap: Bitmap? = null
                svgBitmap = if (!imagePath.second) {
                    ArrisUtils.getSVGBitmapFromFile(imagePath.first)
                } else {
                    ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
                }
                svgBitmap?.apply {
                    imageView.setImageBitmap(svgBitmap)
                }
                // The software layer type is set whether or not a bitmap was decoded.
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }


    /**
     * Starts the 60-second watchdog before connecting, so an attempt that never reports back still
     * ends in registeringWifiError(-1010).
     */
    override fun startConnectToWiFiNetwork() {

        //Starting counter around 60 seconds
        handleScreenCounter()

        val mContext: Context? = activity
        val mApplicationContext: Context? = activity?.applicationContext

        // The factory is built from the application context. Without an attached activity no
        // connection is made, but the watchdog keeps running.
        val wifiConnectionFactory: WiFiConnectionFactory? = if (mContext != null && mApplicationContext != null) {
            WiFiConnectionFactory(mApplicationContext)
        } else {
            null
        }
        wifiConnectionFactory?.let { presenter.makeConnection(it) }
    }

    /**
     *  retry connection on a scanned network.
     */
    override fun retryStartConnectToWiFiNetwork() {


        // Unlike the first attempt, a retry does not start a new screen watchdog.
        val mContext: Context? = activity
        val mApplicationContext: Context? = activity?.applicationContext
        val wifiConnectionFactory: WiFiConnectionFactory? = if (mContext != null && mApplicationContext != null) {
            WiFiConnectionFactory(mApplicationContext)
        } else {
            null
        }

        wifiConnectionFactory?.let { presenter.retryWifiScan(it) }
    }

    /**
     * Passes the SSID read during setup to the presenter for storage.
     */
    override fun captureSSID(ssid: String?) {
        presenter?.storeSSID(ssid)
    }

    /**
     * Forwards a BSSID read failure to the presenter.
     */
    override fun errorReadingBSSID(bssid: String?) {
        presenter?.errorReadingBSSID(bssid)
    }

    override fun setWriteCompleted(charID: String, status: String) {
    }

    override fun captureBSSID(ssid: String?) {
    }

    /**
     * Marks onboarding complete in both the application flag and Hawk, then opens the
     * congratulations screen flagged as coming from onboarding.
     */
    override fun congratulationScreen() {

        ArrisApplication.onBoardComplete = true
        Hawk.put(Const.ON_BOARD_COMPLETE, true)

        if (navigationListener != null) {
            if (Hawk.contains(Const.AUTH_LCA_EMAIL)) {
                Hawk.put(Hawk.get<String>(Const.AUTH_LCA_EMAIL) + "mainonboard", "onboarded")
            }
            val congratulationsFragment = CongratulationsFragment()
            congratulationsFragment.arguments = bundleOf(Const.KEY_IS_FROM_OB to true)
            navigationListener.onboardingNavigationListener.loadFragment(congratulationsFragment, true)
        }
    }

    /**
     * @return status of wifi
     */
    private fun checkIfConnected(): Boolean {

        // Connected means a non-empty current SSID that equals the stored main network SSID; the
        // Retry button serves only as the context. On true it also shows progress, restores the
        // graphics and starts the success path, so callers treat true as "already handled".
        if (requireView().findViewById<View?>(R.id.btnRetry) != null && ArrisUtils.connectedWiFiSSID(requireView().findViewById<Button>(R.id.btnRetry).context) != "" && Hawk.contains("KEY_MAIN_NETWORK_SSID") && ArrisUtils.connectedWiFiSSID(requireView().findViewById<Button>(R.id.btnRetry).context) == Hawk.get<String>("KEY_MAIN_NETWORK_SSID")) {

            //Showing Progress
            showProgress(true)

            handleRetryUIView()

            // start LCA action
            showMessage("conntected_to_wifi")
            return true
        }
        return false
    }

    /**
     * Keeps progress values below 100. A value of 100 or more leaves the last stored value in
     * place.
     */
    override fun checkInProgressDetail(mInprogress: Int) {

        Log.d("registringWifi", mInprogress.toString())

        if (mInprogress < 100) {
            this.mInprogress = mInprogress
        }
    }

    /**
     * Drops the pending start runnable when the fragment stops. Timers that are already running
     * are not touched here.
     */
    override fun onStop() {
        super.onStop()
        stopTimmer()
    }

    /**
     * Guarded because setupViews may return before creating the handler and runnable.
     */
    fun stopTimmer() {
        if (this::mHandler.isInitialized && this::mRunnable.isInitialized)
            mHandler.removeCallbacks(mRunnable)
    }

    /**
     * Reports Bluetooth loss once, unless Const.handleBluetoothDisable says it is handled
     * elsewhere. It also cancels the timers and the pending start.
     */
    override fun bluetoothdisable() {
        if (Const.handleBluetoothDisable.not() && mIsBluetoothAlreadyCall.not()) {
            presenter.errorGATTDisconnected()
            removeTimer()
            stopTimmer()
            mIsBluetoothAlreadyCall = true
        }
    }

    /**
     * Same once-only report as bluetoothdisable. It cancels the timers but does not remove the
     * pending start runnable.
     */
    override fun errorGATTDisconnected() {
        Log.d("Tag", "Register wifi fragemnterrorGATTDisconnected")
        if (Const.handleBluetoothDisable.not() && mIsBluetoothAlreadyCall.not()) {
            presenter?.errorGATTDisconnected()
            removeTimer()
            mIsBluetoothAlreadyCall = true
        }
    }

    /**
     * Only network availability decides the result; the location flag is only logged. An
     * unavailable network triggers the hard stop and returns false.
     */
    private fun checkPermissionCondition(): Boolean {

        val isLocnotEnable = activity?.let { ArrisUtils.isLocationEnabled().not() }!!

        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "LocalService :- $isLocnotEnable")

        if (isNetworkAvailable()) return true
        else {
            // Lost connection on wifi
            presenter.handleHardStop("1600-1699", "0000-1600")
        }
        return false

    }

    /**
     * Acts only when location turns off: it stops the presenter's operations and the timers, then
     * prompts the user to enable location.
     */
    override fun isLocationEnable(isEnabled: Boolean) {

        if (isEnabled) return
        presenter.stopRunningOperations()
        removeTimer()
        handleEnableLocationCheck()
    }

    /**
     * Requires the host to be OnBoardingActivity. setupViews checks this before calling; enableLoc
     * then asks the user to turn location on.
     */
    private fun handleEnableLocationCheck() {

        navigationListener.onboardingNavigationListener.handleLastFragment(RegistringWifiFragment() as Fragment)

        val onBoardingActivity = activity as OnBoardingActivity
        onBoardingActivity.enableLoc()
    }


    /**
     * Counts how often each error code has occurred in the shared map. The first occurrence shows
     * a plain error with Retry; later ones, except the manual-connect code, switch Retry to
     * troubleshoot mode and load the troubleshoot HTML.
     */
    override fun handleConnectionError(mGenericError: GenericErrorCharactersticModel?, errorTye: String, recovery: String, errorCodeText: String) {
        this.mGenericError = mGenericError
        // Hides the help icon when there is no help URL, which includes a null model.
        if (mGenericError?.helpUrl == null) {
            hideHelpIcon()
        }

        // Example: the first "0000-1601" finds no entry and stores 1, giving a plain error. The
        // next one stores 2 and enters the troubleshoot branch.
        var errorCountKey: Int = 1
        if (StateManagerConstants.mCharKeyMap.containsKey(errorCodeText)) {
            errorCountKey = StateManagerConstants.mCharKeyMap[errorCodeText] as Int + 1
        }

        StateManagerConstants.mCharKeyMap[errorCodeText] = errorCountKey

        if(StateManagerConstants.mCharKeyMap.containsKey(errorCodeText)){
            // The manual-connect code never enters troubleshoot mode, however often it repeats.
            if(StateManagerConstants.mCharKeyMap[errorCodeText] as Int >= 2 && errorCodeText != StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION){
                if (mGenericError != null) {
                    handleError()
                    if (requireView().findViewById<View?>(R.id.btnRetry) != null) {
                        requireView().findViewById<Button>(R.id.btnRetry).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnRetry).text = getString(R.string.trouble_shoot)
                        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
                    }
                    mErrorType = errorTye
                    mErrorRecovery = recovery
                    showProgress(false)
                    mErrorCode = errorCodeText
                    if (requireView().findViewById<View?>(R.id.errorCode) != null) {
                        if (requireView().findViewById<TextView>(R.id.errorCode).visibility == View.GONE) {
                            requireView().findViewById<TextView>(R.id.errorCode).visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.errorCode).text = mErrorCode
                    }
                    // Fills the model from app config before its title, description and image are
                    // read; all three must then be non-null.
                    ArrisUtils.populateErrorModelWithAppConfigData(mGenericError, errorCodeText)
                    updateText(mGenericError.title!!, mGenericError.description!!, mGenericError.image!!)
                }

                // Steps without a key leave the previous listTrouobleShootDescription in place.
                if(mGenericError != null && mGenericError.troubleshootsteps != null){
                    troubleShootobj = mGenericError.troubleshootsteps!!
                    if(troubleShootobj.key != null) {
                        listTrouobleShootDescription = troubleShootobj.key!!
                        Log.d("troubleShootSteps","" + listTrouobleShootDescription)
                    }

                    if (requireView().findViewById<View?>(R.id.errorRecyclerView_troubleshootmessage) != null) {
                        context?.let {
                            val  description = ArrisErrorKeyUtils.getTroubleShootMessage(it,listTrouobleShootDescription)
                           // For these two codes the literal "(%s)" in the HTML is replaced by the
                           // main network SSID in parentheses.
                           if(mErrorCode == "0000-1609" || mErrorCode == "0000-1601"){
                               val ssid: String? = Hawk.get("KEY_MAIN_NETWORK_SSID")
                               val errorDescp =  description.replace("(%s)", "($ssid)")
                               requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, errorDescp, "text/html", "utf-8", null)
                           }else {
                               requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, description, "text/html", "utf-8", null)
                           }
                        }
                    }
                }
            }else {
                // First occurrence, or the manual-connect code: a plain error screen with Retry
                // wired to onClick.
                if (mGenericError != null) {
                    handleError()
                    mErrorType = errorTye
                    mErrorRecovery = recovery
                    showProgress(false)
                    mErrorCode = errorCodeText
                    if (requireView().findViewById<View?>(R.id.btnRetry) != null) {
                        requireView().findViewById<Button>(R.id.btnRetry).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)

                        // For the manual-connect code the Retry label comes from the model's
                        // buttonOne and the error code is hidden.
                        if (mErrorCode == StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION) {
                            requireView().findViewById<Button>(R.id.btnRetry).text = mGenericError.buttonOne.toString()
                        }

                    }
                    if (requireView().findViewById<View?>(R.id.errorCode) != null) {
                        if (mErrorCode == StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION) {
                            requireView().findViewById<TextView>(R.id.errorCode).visibility = View.GONE
                        } else {
                            if (requireView().findViewById<TextView>(R.id.errorCode).visibility == View.GONE) {
                                requireView().findViewById<TextView>(R.id.errorCode).visibility = View.VISIBLE
                            }
                        }
                        requireView().findViewById<TextView>(R.id.errorCode).text = mErrorCode
                    }
                    updateText(mGenericError.title!!, mGenericError.description!!, mGenericError.image!!)
                }
            }

        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the icon keeps its space in the layout.
     */
    private fun hideHelpIcon() {
        if (requireView().findViewById<View?>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
        }
    }

    /**
     * Hides the router graphics and shows the failed panel; handleRetryUIView reverses this.
     */
    private fun handleError() {


        if (requireView().findViewById<View?>(R.id.imGroupRouterBackGround) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.GONE
        }

        if (requireView().findViewById<View?>(R.id.img_satelite_router) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility = View.GONE
        }

        if (requireView().findViewById<View?>(R.id.group_router_connector_path) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility = View.GONE
        }

        if (requireView().findViewById<View?>(R.id.indicator_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.GONE
        }

        if (requireView().findViewById<View?>(R.id.failedConfiguration) != null) {
            requireView().findViewById<RelativeLayout>(R.id.failedConfiguration).visibility = View.VISIBLE
        }

    }

    /**
     * Restores the router graphics and hides the failed panel. These views have no null checks, so
     * they must exist in the layout.
     */
    fun handleRetryUIView() {

        requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.img_satelite_router).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.group_router_connector_path).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.failedConfiguration).visibility = View.GONE

    }

    /**
     * On return from the Wi-Fi settings it rechecks the connection. The flag is cleared only when
     * connected, so it stays armed for the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (mNeedToDisplayLCACall && checkIfConnected()) mNeedToDisplayLCACall = false
    }

    override fun serviceDisconnected() {}

    override fun reConnectionRequest() {
    }

    /**
     * Records that the BLE write succeeded, for turnOffBLEWithCommand.
     */
    override fun successWriteComplete(service: String, charValue: String) {
        mISBleCommandExecuted = true
    }

    /**
     * Records that the BLE command failed, so turnOffBLEWithCommand takes the handleObCompleteCall
     * path.
     */
    override fun failToStopBLE(service: String, charValue: String) {
        mISBleCommandExecuted = false
    }

    /**
     * Exposes the fragment's dbHelper to the presenter.
     */
    override fun getDbHelper(): DBHelper {
        return dbHelper
    }

    /**
     * When a stored CLOUD_TYPE differs from a non-empty type derived from the active agent, it
     * flags migration and reinitialises the cloud SDK instead of moving on. For example, stored
     * "MEGHA" with agent type "ECO" calls updateUrls("ECO"); any other differing type uses
     * "MEGHA".
     */
    override fun handleCloudSettingSuccess(cloudSettingFeature: CloudSettingFeature) {

        if (Hawk.contains("CLOUD_TYPE")) {
            LoggerUtil.loggerResponse("cloudSettingFeature", cloudSettingFeature.toString())
            if (cloudSettingFeature.activeAgent != null) {
                val cloudType = ArrisUtils.getCloudType(cloudSettingFeature.activeAgent.toString())
                if (Hawk.get<String>("CLOUD_TYPE") != cloudType && cloudType != "") {

                    Hawk.put("MIGRATION_PROCESS", true)
                    if (cloudType == "ECO") {
                        updateUrls("ECO")
                    } else {
                        updateUrls("MEGHA")
                    }
                    return
                }
            }
        }

        presenter?.goToNextScreen()
    }

    /**
     * A cloud settings failure clears the migration flag and continues the flow.
     */
    override fun handleCloudSettingError(error: String) {

        Hawk.put("MIGRATION_PROCESS", false)

        presenter?.goToNextScreen()
    }


    /**
     * Order matters: the type is stored and the cloud SDK reinitialised before the new AWS session
     * is requested. Without a context nothing happens.
     */
    fun updateUrls(cloudType: String) {
        context?.let {
            Hawk.put("CLOUD_TYPE", cloudType)
            ArrisApplication.instance.initCloudSDK(it, ArrisUtils.constructAWSConfigString())
            presenter.getAwsSession(cloudType)
        }
    }

    /**
     * Same store and reinit as updateUrls, but without requesting a session.
     */
    override fun errorHandlingUpdateUrls(cloudType: String) {
        Hawk.put("CLOUD_TYPE", cloudType)
        context?.let { ArrisApplication.instance.initCloudSDK(it, ArrisUtils.constructAWSConfigString()) }
    }

    /**
     * On expiry after 60 seconds it stops scanning and hides progress. It then reports error -1010
     * unless the phone has already joined the main network.
     */
    fun handleScreenCounter() {
        mScreenCounter = object : CountDownTimer(CONST_SCREEN_COUNTER, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if (presenter != null) {
                    presenter.removeScanning()
                    showProgress(false)
                    if (!checkIfConnected()) {
                        registeringWifiError(-1010)
                    }
                }
            }
        }.start()
    }

    /**
     * Stops the watchdog so it cannot report a timeout after success or an error.
     */
    override fun stopScreenCounter() {
        mScreenCounter?.cancel()
    }

    /**
     * Waits two seconds for the BLE write result. This timer is not kept in a field, so
     * removeTimer and onDestroyView do not cancel it.
     */
    override fun turnOffBLEWithCommand() {

        object : CountDownTimer(CONST_BLUETOOTH_COUNTER, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if (mISBleCommandExecuted.not()) {
                    presenter.handleObCompleteCall()
                } else {
                    presenter.successBLEResp()
                }
            }
        }.start()
    }

    /**
     * Reads the stored multi-device list through the fragment's dbHelper.
     */
    fun getMultiDeviceList(): List<MultipleDeviceDBModel> {
        return NetworkMapDBOperations.getMultiDeviceList(dbHelper)
    }


    /**
     * Builds the friendly-name entries pending update from the database.
     */
    fun getFriendlyNameList(): ArrayList<EcoDeviceListRequest.FriendlyNameEntry> {
        return NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper)
    }


    /**
     * Saves the device list under the selected router category before the presenter shows success.
     */
    override fun multiDeviceListSuccess(response: MultiDeviceResponse) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
        presenter.showSuccess()
    }

    /**
     * Reads the owned devices from the database.
     */
    fun getOwnedDeviceList(): List<OwnedDevicesDBModel> {
        return NetworkMapDBOperations.getOwnedDeviceList(dbHelper)
    }

    /**
     * Builds a non-cancelable support dialog showing firmware version, error code and, when
     * stored, the WAN MAC. Only the call button or the close icon dismisses it.
     */
    private fun callCustomerSupport(){

        val dialog = Dialog((requireActivity()))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_troubleshoot_call)

        // A missing firmware value shows as an empty string in the formatted line.
        val currentFirmware: String = if (Hawk.contains("current_firmware")) Hawk.get("current_firmware", "") else ""
        val dialog_fireware_verson = getString(R.string.dialog_fireware_verson)
        val fw_version = String.format(dialog_fireware_verson, currentFirmware)

        val dialog_error_code = getString(R.string.dialog_error_code)
        val error_code = String.format(dialog_error_code, mErrorCode)
        val tv_fw_version = dialog.findViewById<TextView>(R.id.dialog_firmware_version)
        tv_fw_version.text = fw_version
        val tv_error_code = dialog.findViewById<TextView>(R.id.dialog_error_code)
        tv_error_code.text = error_code

        if (Hawk.contains(Const.KEY_WANMacAddress)) {
            val wan_mac: String = Hawk.get(Const.KEY_WANMacAddress, "")
            val dialog_mac_id = getString(R.string.dialog_mac_ip)
            val mac_value = String.format(dialog_mac_id, wan_mac)
            val tv_mac = dialog.findViewById<TextView>(R.id.dialog_mac_ip)
            tv_mac.text = mac_value
        }

        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        val width = displaymetrics.widthPixels
        val height = displaymetrics.heightPixels

        // The dialog takes 90% of the screen width, e.g. 1080 pixels gives 972.
        val mDisplayWidth = (width * 0.9f)

        val window: Window? = dialog.window
        window?.setLayout(mDisplayWidth.toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        val agreeText = dialog.findViewById<Button>(R.id.btn_troublehoot_call)
        val crossButton = dialog.findViewById<AppCompatImageView>(R.id.ibtn_troubleshoot_close)


        // Opens the dialer with a fixed support number, which needs no call permission, and then
        // closes the dialog.
        agreeText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:18005550199")
                startActivity(intent)
                dialog.dismiss()
            }
        })

        crossButton.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
               dialog.dismiss()
            }
        })

        dialog.show()

    }

    /**
     * Binds a list of troubleshoot strings to rows. For the two SSID-related codes each string is
     * used as a format with the main network SSID.
     */
    class MyAdapter(val tempDataSet: List<String>, val tempmErrorCode : String, val activity: FragmentActivity?) :
            RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAdapter.MyViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.error_list_trooubleshoot, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyAdapter.MyViewHolder, position: Int) {
            val model = tempDataSet[position]
            if(tempmErrorCode == "0000-1609" || tempmErrorCode == "0000-1601"){
                val ssid: String? = Hawk.get("KEY_MAIN_NETWORK_SSID")
                val str = String.format(model, ssid)
                holder.tvErrorItem.text = str
            }else{
                holder.tvErrorItem.text = model
            }
        }

        override fun getItemCount(): Int {
            return tempDataSet.size
        }


        /**
         * Holds the text view that shows one troubleshoot line.
         */
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvErrorItem: TextView = view.findViewById(R.id.txt_error_item)
        }
    }


    /**
     * One map is shared by all three events. Each call rewrites the same two keys, so the latest
     * values are sent.
     */
    private val customAttributeMap = hashMapOf<String, String>()

    /**
     * Adds the model name and firmware version to every event sent by the track methods.
     */
    override fun updateEventAttributes() {
        addEventAttributes(key = "ModelName", value = ArrisUtils.getModelForAnalytics())
        addEventAttributes(key = "FirmwareVersion", value = ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Refreshes the attributes, then sends the entry event.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Same as entry, but with the exit event name.
     */
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Same attributes, sent when the help icon is tapped.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }
}

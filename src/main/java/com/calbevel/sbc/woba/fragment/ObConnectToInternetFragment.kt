/*
 * Drives the onboarding step that waits for the router to reach the internet: it polls the
 * presenter for WAN status on a 130-second countdown and shows a progress state meanwhile. On
 * every tick, and again in onResume, it checks that the phone is still on Const.WOBA_SSID; if not,
 * it sends the user once to the SSID-mismatch error path. A success callback shows a checked
 * router and starts a second short timer that calls presenter.handleNavigation(). A failure
 * callback fills the screen from a shared error model and offers Try again or Troubleshoot. Both
 * timers, the SSID check and the counter flags are shared state between the callbacks, clicks and
 * lifecycle methods, and each state change logs an analytics event.
 */
package com.calbevel.sbc.woba.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToNetworkView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenMapObConnectToInternet
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.HandlerHolder
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.android.synthetic.main.fragment_connect_internet_woba.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts both as the MVP view for the connect-to-network presenter and as the listener for Wi-Fi
 * switch events; the annotation names the model, presenter and screen map entry bound to this
 * screen.
 */
@MvpContract( model = ObConnectToNetworkModel::class, presenter = ObConnectToNetworkPresenter::class, screenMapEntry = ScreenMapObConnectToInternet::class)
class ObConnectToInternetFragment : MvpBaseFragment<ObConnectToNetworkModel, ObConnectToNetworkView, ObConnectToNetworkPresenter>(),
    ObConnectToNetworkView, WifiSwtchEventListener {

    /**
     * Polling timer for WAN status; built once on first use and reused by cancel-then-start, so
     * each restart runs the full period again.
     */
    private var mStartCounter: CountDownTimer? = null
    /**
     * Short delay timer run after success; it is created in handleNavigateNextScreenCounter and
     * only started in startNextScreenTimer.
     */
    private var mNextScreenTimer: CountDownTimer? = null
    /**
     * Seconds left on the WAN timer at its last tick, not seconds elapsed; for example, 96,400 ms
     * remaining stores 96. onDestroyView reports it when WAN never succeeded.
     */
    private var mTimeInSeconds:Long = 0

    private var mIsSwitched = false // Boolean : To track and stop navigation when we navigate to Error Screen Once it get triggered
    private var mIsWanStatusSuccess:Boolean = false // Boolean : To track and stop if wan status is managed
    private var mLastClickTime = 0L // Help Dialog : Disabling Multiple Clicks

    /**
     * Set to the fixed error key on internet failure and sent to customer support; it stays empty
     * until a failure has happened.
     */
    private var mErrorKey = ""
    /**
     * Path suffix from openHelpDialog, appended to CommonWebPageUrls.mainUrl when help opens
     * online on a non-success screen.
     */
    private var mHelpUrl = ""
    /**
     * Total WAN wait in milliseconds: 130,000 ms with a 2,000 ms tick gives about 65 status polls
     * before onFinish.
     */
    private val WAN_STATUS_LOCAL = 130000L

    /**
     * True while either timer is meant to be running; onResume uses it to bring the progress
     * indicator back after the screen returns to the foreground.
     */
    private var mIsCounterRunning = false
    /**
     * Error content for the failure state, loaded in internetConnectionFailure and later read for
     * the troubleshoot steps and title.
     */
    private var mGenericErrorCharactersticModel: GenericErrorCharactersticModel? = null

    /**
     * Chooses which exit and help events are logged; it starts true and flips to false only in
     * internetConnectionFailure.
     */
    private var isInternetSuccess = true


    /**
     * Needs an attached activity, because requireActivity throws when the fragment is detached.
     */
    override fun getConnectedBSSID(): String {
         return ArrisUtils.connectedWiFiBSSID(requireActivity())
     }

    override fun removeUiCallback(handlerHolder: HandlerHolder) {}

    /**
     * Reads the user's stored BSSID rows through the fragment's database helper.
     */
    override fun getListOfBssids(): ArrayList<BSSIDValuesForUser> {
        return NetworkUtil.getBSSID(dbHelper)
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {
    }

    // region Interface
    override fun waitToShowManualConnect() {
    }

    /**
     * The order matters: content and views are requested first, the error counter is reset,
     * navigation state is cleared, and only then do the timer and the first status poll start.
     */
    override fun setupViews() {

        // Asks for the controlling screen's text and image; the result comes back through
        // uiChanges.
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONTROLLING_RTR_INTERNET)

        presenter.updateViews()

        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObConnectToInternetFragment.alias)

        presenter?.resetErrorCounter()

        // Records this screen as displayed and clears currentFragment in the shared onboarding
        // navigation state.
        navigationListener.wifiOnboardingNavigation.fragmentDisplay = "ObConnectToInternetFragment"
        navigationListener.wifiOnboardingNavigation.currentFragment = null

        //Assign Listeners for UI Action
        view?.btn_connect_internet_retry?.setOnClickListener(this)
        view?.btn_generic_error_retry_ts?.setOnClickListener(this)
        view?.troubleShootButton?.setOnClickListener(this)
        view?.txtNeedHelp?.setOnClickListener(this)

        // The progress indicator is shown here and again inside wanErrorWaitCounter, so it is
        // already visible before the timer starts.
        showProgress(true)
        wanErrorWaitCounter()
        // Asks for status right away as well, besides the polls made on each tick.
        presenter?.getWanStatus()

        trackScreenEntry(TRACK_ENTRY_CONNECTING_NAME)
    }

    /**
     * Timers are cancelled before super so their callbacks cannot run against a view that is being
     * torn down.
     */
    override fun onDestroyView() {
        stopWanCounter()
        mIsCounterRunning = false
        super.onDestroyView()
        // Only one of the two exit events is logged, chosen by the last result: the success exit
        // or the internet-error exit.
        if (isInternetSuccess){
            trackScreenExit(TRACK_EXIT_NAME)
        }else{
            trackScreenExit(TRACK_EXIT_INTERNET_ERROR_NAME)
        }
        // If WAN never succeeded, the remaining seconds go into the shared attribute map after the
        // first exit event has been logged, so only the connecting-exit event and later events
        // carry them.
        if(!mIsWanStatusSuccess) {
            addEventAttributes(INTERNET_CONNECTION_UP_TIME, mTimeInSeconds.toString())
            trackScreenExit(TRACK_EXIT_CONNECTING_NAME)
        }

    }

    /**
     * Inside presenter.run, openSSIDMismatchTroubleShootInternet and handleCommonError(node)
     * resolve to the presenter, not to this fragment's String overload.
     */
    override fun checkConnectionAndShowError(mWOBAType: WobaApiCallRecordNode) {
        presenter?.run {

            // Stays null when the activity is detached; the activity != null test below then sends
            // the node to the common error path instead of the mismatch path.
            var connectedSSID:String? = null
            activity?.let {
                activity?.baseContext?.let {
                    connectedSSID = ArrisUtils.connectedWiFiSSID(it)
                }
            }

            // Marks the node as a scan call before either presenter path receives it.
            mWOBAType.setCurrentCall(WOBAAPITypes.WOBA_SCAN)

            if (activity != null && connectedSSID != Const.WOBA_SSID) {
                openSSIDMismatchTroubleShootInternet(mWOBAType)
            } else {
                handleCommonError(mWOBAType)
            }
        }

    }

    /**
     * Passes the recovery string straight to the presenter's error event handling.
     */
    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * Clears the running flag as well, so a later onResume does not show progress again.
     */
    override fun hideProgress() {
        mIsCounterRunning = false
        showProgress(false)
    }

    /**
     * JavaScript is enabled on the troubleshoot web view, which renders the HTML that ArrisUtils
     * builds from the steps.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
        // Swaps the generic layout for the troubleshoot layout and relabels the generic retry
        // button as Proceed; its click handler then restarts polling or navigates on.
        this.view?.run {
            genric_layout?.visibility = View.GONE
            troubleShoot_layout?.visibility = View.VISIBLE
            title_text_troubleshoot?.visibility = View.VISIBLE
            title_text_troubleshoot?.text = title
            btn_generic_error_retry_ts?.text = getString(R.string.proceed)
            troubleShootButton?.visibility = View.VISIBLE
            errorRecyclerView_troubleshootmessage?.run {
                isVerticalScrollBarEnabled = true
                settings.javaScriptEnabled = true
                val data = ArrisUtils.updateTroubleShootMessage(this@ObConnectToInternetFragment.context, troubleshootsteps)
                loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
            }

        }
    }

    /**
     * Tags the node as a Wi-Fi mismatch and forwards it to the presenter only while the phone is
     * still on the required SSID; otherwise handleErrorNavigation has already routed to the error
     * screen.
     */
    override fun checkSameSSID(node: WobaApiCallRecordNode) {
        node.setCurrentCall(WOBAAPITypes.WIFI_MISMATCH)
        if(handleErrorNavigation(node)){
            presenter.handleCommonError(node)
        }
    }

    /**
     * Switch-listener callback: the presenter is told the new SSID first, then the network is
     * checked, which routes to the error path when it is not the required one.
     */
    override fun isNetworkSwtich(ssid: String) {
        if (presenter == null) return
        presenter.updateConnectedSSID(ssid)
        val node = WobaApiCallRecordNode()
        node.setCurrentCall(WOBAAPITypes.WIFI_SWITCHED)
        handleErrorNavigation(node)
    }

    override fun handleViewVisibility(visibility: Boolean) {

    }

    /**
     * Starts or restarts the WAN wait. Each tick stores the remaining seconds and, when the phone
     * is still on the required SSID, polls WAN status; otherwise it takes the Wi-Fi-switched error
     * path.
     */
    override fun wanErrorWaitCounter() {
        showProgress(true)

        mIsCounterRunning = true

        // wait to get wan status
        if (mStartCounter == null){
            mStartCounter = object : CountDownTimer(WAN_STATUS_LOCAL, 2000) {
                override fun onTick(timeRemaining: Long) {
                    mTimeInSeconds=(timeRemaining / 1000)
                    mIsCounterRunning = true
                    if (isConnectedToReqSSID()) {
                        presenter?.getWanStatus()
                    }else{
                        val node = WobaApiCallRecordNode()
                        node.setCurrentCall(WOBAAPITypes.WIFI_SWITCHED)
                        handleErrorNavigation(node)
                    }
                }

                // Timeout path: with no success in time, the presenter's counter is stopped and
                // progress hidden, then the SSID decides between the mismatch route (node tagged
                // GET_WAN_STATUS) and the internet-failure screen.
                override fun onFinish() {
                    LoggerUtil.loggerResponse(
                        "ObConnectoInternetFragment",
                        "::onFinish"
                    )
                    presenter?.stopWanCounter()
                    showProgress(false)
                    mIsCounterRunning = false

                    var connectedSSID:String? = null
                    activity?.let {
                        activity?.baseContext?.let {
                            connectedSSID = ArrisUtils.connectedWiFiSSID(it)
                        }
                    }

                    if (connectedSSID != Const.WOBA_SSID) {
                        val node = WobaApiCallRecordNode()
                        node.setCurrentCall(WOBAAPITypes.GET_WAN_STATUS)
                        handleErrorNavigation(node)
                    }else{
                        internetConnectionFailure()
                    }
                }
            }
        }
        // Cancelling before start makes a second call restart the full period instead of running
        // two countdowns.
        mStartCounter?.cancel()
        mStartCounter?.start()
    }

    /**
     * Stops both timers; it is called from success, failure, onDestroyView, onResume and the
     * next-screen timer's finish.
     */
    override fun stopWanCounter() {
        mStartCounter?.cancel()
        mNextScreenTimer?.cancel()
    }

    override fun scanSuccess() {}

    override fun doScanning(ssid: String, password: String) {}

    override fun reConnectToMain(ssid: String, password: String) {}

    override fun CheckForWifiConnect() {}

    override fun nevigateToSetting() {}

    override fun showTroubleShootButton() {}

    override fun setErroCode(error_code: String) {}

    override fun setRecovertType(mRecovery: String) {}

    override fun handleTimerCounter() {}

    override fun handleWANStatusDown() {}

    override fun handleRouteSetBHInfo() {}

    override fun handleErrorCase(fragment: DaggerFragment, errorKeyParcelable: ErrorKeyParcelable) {}

    override fun updateErrorView(title: String, desc: String, label: String) {}

    override fun fetchNetworkClient(node: WobaApiCallRecordNode) {}

    /**
     * Mesh variant shows the green dash image between satellite and router; the W21 variant below
     * uses the router image instead.
     */
    override fun updateWOBAMeshViews() {
        this.view?.run {
            img_satelite_router.setImageResource(R.drawable.ic_dash_green)
        }
    }

    override fun updateWOBAW21Views() {
        this.view?.run {
            img_satelite_router.setImageResource(R.drawable.ic_woba_router_image)
        }
    }

    override fun stopConnectionTimeOut() {}

    /**
     * Flag changes, analytics and timer stops run on the calling thread; all view and error-model
     * work is posted to the UI thread.
     */
    override fun internetConnectionFailure() {
        isInternetSuccess = false
        trackScreenEntry(TRACK_ENTRY_INTERNET_ERROR_NAME)

        mIsCounterRunning = false
        stopWanCounter()
        navigationListener.wifiOnboardingNavigation.currentFragment = null

        activity?.runOnUiThread{

            // Loads the error content for a fixed range and key from the shared service model; the
            // non-null assertion makes a missing model throw here.
            mGenericErrorCharactersticModel = StateManagerConstants.wobaGenericErrorServiceModel?.getRespectiveMode("1300-1399","0000-1303")!!
            // Counts failures for this key in the shared map: the first failure stores 1 and each
            // later one adds 1 to the stored value.
            var count = 1
            if (StateManagerConstants.mCharKeyMap.containsKey("0000-1303")) {
                count = StateManagerConstants.mCharKeyMap.get("0000-1303")!! + 1
            }else{
                count = 1
            }
            mErrorKey = "0000-1303"
            StateManagerConstants.mCharKeyMap["0000-1303"] = count

            // With no help URL in the error model, the help link is removed (GONE).
            if(mGenericErrorCharactersticModel?.helpUrl == null)
                hidehelpIcon()

            ArrisUtils.populateErrorModelWithAppConfigData(mGenericErrorCharactersticModel, "0000-1303")
            // Title, description and error-code text change only when both title and description
            // are present; otherwise the current texts stay.
            if (mGenericErrorCharactersticModel?.title != null && mGenericErrorCharactersticModel?.description != null) {

                view?.run {
                    if (findViewById<TextView>(R.id.tv_f_connect_internet_title) != null)
                        tv_f_connect_internet_title?.text = mGenericErrorCharactersticModel?.title
                    if (findViewById<TextView>(R.id.tv_f_connect_internet_desc) != null)
                        tv_f_connect_internet_desc?.text = mGenericErrorCharactersticModel?.description
                    if (findViewById<TextView>(R.id.tv_error_code_text) != null)
                        tv_error_code_text?.text = String.format(getString(R.string.refer_error_code), "0000-1303")
                }
            }

            // Chooses the retry button label, which onClick later reads as state. Example: the
            // first failure stores count 1 and shows Try again. The second stores 2, and if
            // troubleshoot steps exist it shows Troubleshoot and resets the count to 1, so each
            // later failure shows Troubleshoot again. Without steps the count keeps growing and
            // the label stays Try again.
            mIsWanStatusSuccess = false
            if (StateManagerConstants.mCharKeyMap.containsKey("0000-1303")) {
                if (StateManagerConstants.mCharKeyMap.get("0000-1303")!! >= 2 && mGenericErrorCharactersticModel?.troubleshootsteps != null) {
                    StateManagerConstants.mCharKeyMap["0000-1303"] = 1
                    view?.run {
                        if (findViewById<Button>(R.id.btn_connect_internet_retry) != null) {
                            btn_connect_internet_retry?.visibility = View.VISIBLE
                            btn_connect_internet_retry?.text = getString(R.string.trouble_shoot)
                        }
                    }
                } else {
                    view?.run {
                        if (findViewById<Button>(R.id.btn_connect_internet_retry) != null) {
                            btn_connect_internet_retry?.visibility = View.VISIBLE
                            btn_connect_internet_retry?.text = getString(R.string.try_again)
                        }
                    }
                }
            } else {
                view?.run {
                    if (findViewById<Button>(R.id.btn_connect_internet_retry) != null) {
                        btn_connect_internet_retry?.visibility = View.VISIBLE
                        btn_connect_internet_retry?.text = getString(R.string.try_again)
                    }
                }
            }

            view?.run {
                if (findViewById<AppCompatImageView>(R.id.indicator_icon_single) != null)
                    indicator_icon_single.setImageResource(R.drawable.ic_error_infoicon)
            }

        }
    }

    /**
     * Mirrors the failure path: flags, analytics and timer stops run right away, and the view
     * changes plus the delayed navigation are posted to the UI thread.
     */
    override fun internetConnectionSuccess() {
        isInternetSuccess = true
        trackScreenEntry(TRACK_ENTRY_NAME)

        mIsCounterRunning = false
        stopWanCounter()
        navigationListener.wifiOnboardingNavigation.currentFragment = null
        Log.d("Wan_status", "internetConnectionSuccess")
        activity?.runOnUiThread {
            Log.d("Wan_status", "runOnUiThread ")
            mIsWanStatusSuccess = true
            // Loads the success screen's text and image, which arrive through uiChanges.
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SUCCESSFUL_RTR_INTERNET)
            view?.run {
                if (findViewById<Button>(R.id.btn_connect_internet_retry) != null)
                    btn_connect_internet_retry?.visibility = View.INVISIBLE
                if (findViewById<AppCompatImageView>(R.id.indicator_icon_single) != null)
                    indicator_icon_single.setImageResource(R.drawable.ic_router_checked)
            }


            // Both calls are needed, in this order: the first creates the delay timer only if it
            // is missing, the second starts it; starting first would do nothing while the timer is
            // still null.
            handleNavigateNextScreenCounter()
            startNextScreenTimer()
        }
    }

    /**
     * Returns true when the phone is on the required SSID, so the caller may go on. Otherwise it
     * clears the running flag, routes to the error screen and returns false. A detached activity
     * leaves the SSID null, which counts as a mismatch.
     */
    fun handleErrorNavigation(mWOBAType: WobaApiCallRecordNode): Boolean {
        var connectedSSID:String? = null
        activity?.let {
            activity?.baseContext?.let {
                connectedSSID = ArrisUtils.connectedWiFiSSID(it)
            }
        }

        // stop current execution and validate user is on same network or not
        if (connectedSSID != Const.WOBA_SSID) {
            mIsCounterRunning = false
            navToErrorScreen(mWOBAType)
            return false
        }else{
            return true
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_connect_internet_woba
    }
    // Interface Ends

    /*
    UI Action Click
    */
    override fun onClick(v: View?) {
        v?.also {
            when(it.id){

                // TroubleShoot or Try Again
                R.id.btn_connect_internet_retry -> {
                    // The button's current label acts as the state. Troubleshoot is set only when
                    // steps exist, so the non-null assertion on the steps holds for that label;
                    // any other label restarts the connecting state.
                    if (view?.run {
                            if (findViewById<Button>(R.id.btn_connect_internet_retry) != null)
                                btn_connect_internet_retry.text.toString().contentEquals(getString(R.string.trouble_shoot))
                            else false
                        } == true) {
                        showTroubleShootScreen(mGenericErrorCharactersticModel?.troubleshootsteps!!, mGenericErrorCharactersticModel?.title)
                    } else {
                        // After a WAN success the retry button does nothing, since it is hidden on
                        // success.
                        if (!mIsWanStatusSuccess) {
                            trackScreenEntry(TRACK_ENTRY_CONNECTING_NAME)
                            view?.run {
                                if (findViewById<Button>(R.id.btn_connect_internet_retry) != null)
                                    btn_connect_internet_retry?.visibility = View.GONE
                                if (findViewById<TextView>(R.id.tv_f_connect_internet_title) != null)
                                    tv_f_connect_internet_title?.text = getString(R.string.title_text_connecting_your_max_router_to_the_internet)
                                if (findViewById<TextView>(R.id.tv_f_connect_internet_desc) != null)
                                    tv_f_connect_internet_desc?.text = getString(R.string.description_text_connecting_your_max_router_to_the_internet)
                                if (findViewById<TextView>(R.id.tv_error_code_text) != null)
                                    tv_error_code_text?.text = ""
                                if (findViewById<AppCompatImageView>(R.id.indicator_icon_single) != null)
                                    indicator_icon_single.setImageResource(R.drawable.ic_woba_wifi)
                            }
                            // Restarts the full 130-second wait and polls right away, as
                            // setupViews does.
                            wanErrorWaitCounter()
                            presenter.getWanStatus()
                        }
                    }
                }

                // Proceed Button - Error Case + TroubleShoot
                R.id.btn_generic_error_retry_ts -> {
                    // From the troubleshoot layout, Proceed either brings back the generic
                    // connecting layout and restarts polling, or, once WAN has succeeded,
                    // continues navigation.
                    if(!mIsWanStatusSuccess) {
                        trackScreenEntry(TRACK_ENTRY_CONNECTING_NAME)
                        view?.run {
                            genric_layout.visibility = View.VISIBLE
                            troubleShoot_layout.visibility = View.GONE
                            if (findViewById<Button>(R.id.btn_connect_internet_retry) != null)
                                btn_connect_internet_retry?.visibility = View.GONE
                            if (findViewById<TextView>(R.id.tv_f_connect_internet_title) != null)
                                tv_f_connect_internet_title?.text = getString(R.string.title_text_connecting_your_max_router_to_the_internet)
                            if (findViewById<TextView>(R.id.tv_f_connect_internet_desc) != null)
                                tv_f_connect_internet_desc?.text = getString(R.string.description_text_connecting_your_max_router_to_the_internet)
                            tv_error_code_text.text = ""
                            if (findViewById<AppCompatImageView>(R.id.indicator_icon_single) != null)
                                indicator_icon_single.setImageResource(R.drawable.ic_woba_wifi)
                        }
                        wanErrorWaitCounter()
                        presenter.getWanStatus()
                    }else{
                        presenter.handleNavigation()
                    }
                }

                // Call customer support
                R.id.troubleShootButton -> {
                    // Sends the key of the last failure; it is empty if no failure has been shown
                    // yet.
                    presenter.callCustomerSupport(mErrorKey)
                }

                // Need Help
                R.id.txtNeedHelp -> {
                    // Analytics run before the 2-second tap guard, so a help event is logged on
                    // every tap even when no dialog opens.
                    if (isInternetSuccess) {
                        trackScreenHelp(TRACK_HELP_NAME)
                    } else {
                        if (!mIsWanStatusSuccess) {
                            trackScreenExit(TRACK_HELP_CONNECTING_NAME)
                        }
                    }
                    // Ignores taps less than 2,000 ms after the last accepted one; for example, a
                    // tap at 5,000 ms after one accepted at 3,500 ms returns here.
                    if(SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return
                    }

                    mLastClickTime = SystemClock.elapsedRealtime()
                    // Online help opens a web page and offline help opens a bundled asset page. In
                    // both cases the title text decides between the success page and the failure
                    // page.
                    ArrisUtils.hasInternetConnection().subscribe { hasInternet ->
                        if (hasInternet) {
                            view?.run {
                                if (findViewById<TextView>(R.id.tv_f_connect_internet_title) != null && tv_f_connect_internet_title.text.contains(getString(R.string.success_intenet_connected_extender_title))) {
                                    HelpDialogFragment.newInstance(CommonWebPageUrls.mSuccessfulInternetconnectionWoba)
                                        .show(childFragmentManager.beginTransaction(), ObConnectToInternetFragment::class.java.name)
                                } else {
                                    // On a non-success screen the URL is the common base plus
                                    // mHelpUrl, which openHelpDialog stores only when it is
                                    // non-empty.
                                    HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + mHelpUrl)
                                        .show(childFragmentManager.beginTransaction(), ObConnectToInternetFragment::class.java.name)
                                }
                            }

                        } else {
                            view?.run {
                                if (findViewById<TextView>(R.id.tv_f_connect_internet_title) != null && tv_f_connect_internet_title.text.contains(getString(R.string.success_intenet_connected_extender_title))) {
                                    HelpDialogFragment.newInstanceAssests("file:///android_asset/ConnecttoInternetSuccess.html")
                                        .show(childFragmentManager.beginTransaction(), ObPairRouterSuccessFragment::class.java.name)
                                }
                                else
                                    HelpDialogFragment.newInstanceAssests("file:///android_asset/ConnecttoInternetFailAP.html")
                                        .show(childFragmentManager.beginTransaction(), ObPairRouterSuccessFragment::class.java.name)
                            }
                        }
                    }

                }
            }
        }
    }
    // UI Action Ends

    /*
    Internal Functions and Handlers
     */
    private fun handleNavigateNextScreenCounter() {

        // Marks a timer as running so that onResume shows progress again while the success delay
        // is pending.
        mIsCounterRunning = true
        Log.d("workingConnect", "Start:::handleNavigateNextScreenCounter")
        LoggerUtil.loggerResponse(
            "ObConnectoInternetFragment",
            "Call::handleNavigateNextScreenCounter"
        )

        if (mNextScreenTimer == null){
            // Ticks are ignored; only onFinish matters, where timers are stopped and the presenter
            // navigates to the next screen.
            mNextScreenTimer = object : CountDownTimer(Const.PROGRESS_THREE_THOUSAND, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    Log.d("workingConnect", "Finish::handleNavigateNextScreenCounter")
                    LoggerUtil.loggerResponse(
                        "ObConnectoInternetFragment",
                        "Finish::handleNavigateNextScreenCounter"
                    )

                    stopWanCounter()
                    mIsCounterRunning = false
                    presenter.handleNavigation()
                }
            }
        }

    }

    /**
     * Shows progress during the delay and restarts the timer from zero if it was already running.
     */
    private fun startNextScreenTimer(){
        showProgress(true)
        mNextScreenTimer?.cancel()
        mNextScreenTimer?.start()
    }

    /**
     * Checks the Wi-Fi again when the screen comes back, because the user may have changed
     * networks in settings; on a mismatch both timers stop and the error route runs.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null && presenter != null) {
            val connectedSSID = ArrisUtils.connectedWiFiSSID(activity!!)
            if (connectedSSID != Const.WOBA_SSID) {
                stopWanCounter()
                val node = WobaApiCallRecordNode()
                node.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
                handleErrorNavigation(node)
            }
        }

        if (mIsCounterRunning){
            showProgress(true)
        }
    }

    /**
     * Progress is hidden while the screen is stopped; onResume shows it again only if
     * mIsCounterRunning is still true.
     */
    override fun onStop() {
        super.onStop()
        showProgress(false)
    }

    /**
     * Returns true when the activity is null, so a tick while detached still polls WAN status
     * instead of taking the error path.
     */
    override fun isConnectedToReqSSID(): Boolean {
        if (activity != null){
            var connectedSSID = ArrisUtils.connectedWiFiSSID(activity!!)
            if (connectedSSID != Const.WOBA_SSID) {
                return false
            }
        }

        return true
    }

    /**
     * GONE removes the help link and its space; openHelpDialog uses INVISIBLE, which keeps the
     * space.
     */
    override fun hidehelpIcon(){
        view?.run {
            txtNeedHelp.visibility = View.GONE
        }
    }

    /**
     * Stores the URL only when it is non-empty, so an empty or null value keeps the previous
     * mHelpUrl and only hides the link.
     */
    override fun openHelpDialog(helpUrl: String?) {

        if (helpUrl != null && helpUrl.isNotEmpty()){
            view?.run {
                if (findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
                    txtNeedHelp.visibility = View.VISIBLE
            }
            mHelpUrl = helpUrl
        }else{
            view?.run {
                if (findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
                    txtNeedHelp.visibility = View.INVISIBLE
            }
        }
    }

    override fun isLocEnableAlready(): Boolean {
        return ArrisUtils.isLocationEnabled()
    }

    /**
     * Only the first call reaches the presenter: mIsSwitched is set here and never cleared in this
     * class, so later mismatches from ticks, resume or switch events are ignored.
     */
    private fun navToErrorScreen(node: WobaApiCallRecordNode){
        if (!mIsSwitched){
            mIsSwitched = true
            presenter?.openSSIDMismatchTroubleShootInternet(node)
        }
    }

    override fun getConnectedSSID(): String {
        return ArrisUtils.connectedWiFiSSID(activity!!)
    }

    /**
     * Applies the presenter's screen content. The image is shown only when the resolved path
     * exists as a file; otherwise the layout's built-in constraint graphic is shown and the image
     * view hidden.
     */
    override fun uiChanges(onboardingScreenDetailModel: OnboardingScreenDetailModel) {
        view?.run {
            findViewById<TextView>(R.id.tv_f_connect_internet_title)?.apply {
                text = onboardingScreenDetailModel.title
            }

            findViewById<TextView>(R.id.tv_f_connect_internet_desc)?.apply {
                text = onboardingScreenDetailModel.subTitle
            }
            // The saved modem selection from Hawk is passed along so the image path resolves for
            // the selected model.
            val selectedModel = Hawk.get<String>("SELECTED_MODEM")
            val url = onboardingScreenDetailModel.image?.let {
                ArrisApplication.instance.getAppConfigManager()
                    .resolveImagePath(AppConfigType.ONBOARDING, it, selectedModel)
            }

            if (findViewById<ImageView>(R.id.setupImageViewSingle) != null
                && findViewById<ConstraintLayout>(R.id.globalSingleConstraint) != null) {

                if (url != null && File(url.first).exists()) {
                    setupImageViewSingle?.visibility = View.VISIBLE
                    globalSingleConstraint?.visibility = View.INVISIBLE
                    showSVGImage(url, this.setupImageViewSingle)
                } else {
                    globalSingleConstraint?.visibility = View.VISIBLE
                    setupImageViewSingle?.visibility = View.INVISIBLE
                }
            }
        }
    }
    /**
     * The Boolean in the pair picks the source: false decodes the SVG from a file path, true from
     * the app assets. Decoding runs on the main dispatcher, and a null bitmap leaves the current
     * image in place.
     */
    private fun showSVGImage(
        imagePath: Pair<String, Boolean>,
        imageView: ImageView
    ): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap: Bitmap? = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }

            bitmap?.let { imageView.setImageBitmap(bitmap) }
            // The software layer is set whether or not decoding produced a bitmap.
            imageView.setLayerType(
                View.LAYER_TYPE_SOFTWARE,
                null
            )
        }

    /*
    Analytics
     */

    override fun updateEventAttributes() {
        // Model and firmware are written again before every event, so each event carries the
        // current values.
        addEventAttributes(
            "ModelName",
            ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
            "FirmwareVersion",
            ArrisUtils.getFWForAnalytics()

        )
    }

    /**
     * All events share one map, so an attribute added once (such as the up-time value) stays in
     * every later event from this fragment.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking all refresh the shared attributes and log the event name with
     * the same map; only the event name differs.
     */
    override fun trackScreenEntry(entryName: String) {
        updateEventAttributes()
        analyticsManager.logEventWithProperties(entryName, customAttributeMap)
    }

    override fun trackScreenExit(exitName: String) {
        updateEventAttributes()
        analyticsManager.logEventWithProperties(exitName, customAttributeMap)
    }

    override fun trackScreenHelp(helpName: String) {
        updateEventAttributes()
        analyticsManager.logEventWithProperties(helpName, customAttributeMap)
    }

    /*
    Models
     */
    private var customAttributeMap = hashMapOf<String, String>()

    /*
    Companion Members
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Connected_To_Internet_Screen_entry"
        const val TRACK_EXIT_NAME = "Connected_To_Internet_Screen_exit"
        const val TRACK_HELP_NAME = "Connected_To_Internet_Screen_help"

        //Error Case
        const val TRACK_ENTRY_INTERNET_ERROR_NAME =  "Connection_Needed_Screen_entry"
        const val TRACK_EXIT_INTERNET_ERROR_NAME = "Connection_Needed_Screen_exit"
        const val TRACK_HELP_CONNECTING_NAME = "Connecting_To_Internet_Screen_help"

        //Connecting
        const val TRACK_ENTRY_CONNECTING_NAME = "Connecting_To_Internet_Screen_entry"
        const val TRACK_EXIT_CONNECTING_NAME = "Connecting_To_Internet_Screen_exit"

        // Attribute key for the remaining seconds that onDestroyView records when WAN status never
        // succeeded.
        const val INTERNET_CONNECTION_UP_TIME = "Internet_Connection_Up_Time"
    }
}

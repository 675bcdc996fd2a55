/*
 * Runs the onboarding step that waits for a device to report WAN connectivity over a BLE link,
 * then either shows a success state and moves on to a firmware screen or routes to an error
 * screen. setupViews asks the presenter to read and notify WAN status, builds a countdown with
 * showProgressing and starts it with startProcessTimer. The presenter reports back through
 * wanNetworkConnected and wanNotNetworkConnected, which set a shared AtomicBoolean. timmerCancel
 * reads that flag once per attempt, called either by the connected callback or when the countdown
 * finishes, and picks success or failure. Losing the GATT link or the Bluetooth adapter at any
 * point goes to the one-shot errorGATTDisconnected, and analytics attributes build up in one map
 * that is sent on entry, exit and help.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection

import android.bluetooth.BluetoothAdapter
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.bleconnectionmodel.ConnectInternetModel
import com.calbevel.sbc.mvp.presenter.bleconnectionpresenter.ConnectInternetPresenter
import com.calbevel.sbc.mvp.view.bleconnectionview.ConnectInternetView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.CheckFirmwareFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareSuccessFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.screenmap.ScreenConnectInternet
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.fragment_connect_internet.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Binds this screen to its model, presenter and screen map entry. The class is the MVP view and
 * also the click listener that setupViews attaches to its three buttons.
 */
@MvpContract(model = ConnectInternetModel::class, presenter = ConnectInternetPresenter::class, screenMapEntry = ScreenConnectInternet::class)
class ConnectInternetFragment : MvpBaseFragment<ConnectInternetModel, ConnectInternetView, ConnectInternetPresenter>(), ConnectInternetView {
    override fun reConnectionRequest() {

    }

    override fun serviceDisconnected() {

    }
    /**
     * Whole seconds left on the wait countdown, written on each tick and sent as
     * INTERNET_CONNECTION_UP_TIME when the view is destroyed.
     */
    private var mTimeInSeconds: Long = 0
    /**
     * One map shared by all analytics events. Entries are never removed, so a value added once,
     * such as the up-time, goes out with every later event too.
     */
    private var customAttributeMap = HashMap<String, String>()
    /**
     * Reset to the default single try in setupViews and decremented on each retry tap.
     */
    var mNoOfTries = NoOfTries.DEFAULT_TRIES_ONE.value
    private var mPerformedCancel = false
    /**
     * True once the success state is shown. It turns the retry button into a Next button in
     * onClick, and disableNotifiers clears it.
     */
    var isInternetSuccess = false
    override fun layoutResId(): Int = R.layout.fragment_connect_internet
    /**
     * One-shot guard so that timmerCancel decides success or failure only once per attempt. A
     * retry resets it.
     */
    var mIsNavigationHappened = false
    /**
     * Set by timmerCancel. Once it is set, WAN status values that are not from a retry are no
     * longer passed to the presenter.
     */
    private var mIsProgressCompleted = false
    /**
     * Written by the WAN callbacks and read by timmerCancel. If no connected callback has arrived
     * by the time timmerCancel runs, it stays false and the failure path is taken.
     */
    private val mIsInternetAvailable = AtomicBoolean(false)
    /**
     * Total length in milliseconds of the wait countdown built in showProgressing.
     */
    private val PROGRESS_TIME = Const.PROGRESS_TWELEVE_THOUSAND
    private val RETRY_TIME = Const.PROGRESS_TEN_THOUSAND
    /**
     * Tick interval of the wait countdown, and also of the navigation countdown.
     */
    private val PROGRESS_INTERVAL = Const.PROGRESS_THOUSAND
    /**
     * Wait countdown. showProgressing creates it, and only startProcessTimer starts it, so
     * showProgressing must run first.
     */
    private var mCoundownTimmer: CountDownTimer? = null
    /**
     * Guard that makes errorGATTDisconnected act only once. Nothing in this class sets it back to
     * false.
     */
    var mIsErrorPairingErrorCalled = false
    /**
     * When true, WAN status values go to the presenter even after progress has completed, with
     * false as the second argument.
     */
    private var mIsRetry = false
    /**
     * Delay timer before leaving for a firmware screen. It is kept in a field so removeTimmers can
     * cancel it.
     */
    private var mNavigateCountDown: CountDownTimer? = null
    /**
     * Set to true just before this screen loads the next fragment.
     */
    var mRemoveAllCalls = false
    /**
     * Set when a WAN status read fails and cleared when a status value arrives.
     */
    private var mIsErrorReadingWANStatus = false

    /**
     * Order matters here: the views are put in their initial state, the WAN read is requested, and
     * the countdown is built before it is started.
     */
    override fun setupViews() {
        Log.d("setUPView:::", "ConnectInternetFragment")
        LoggerUtil.loggerResponse("loadFragment", "ConnectInternetFragment")
        // Registers a new instance rather than this one. The countdown's onFinish only checks the
        // type of currentFragmentState, so a type match is all that is needed.
        navigationListener.onboardingNavigationListener.setCurrentFragment(ConnectInternetFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(ConnectInternetFragment())
        updateInitView()
        initMessages()
        mNoOfTries = NoOfTries.DEFAULT_TRIES_ONE.value
        // Publishes this screen's alias in shared state for other code that reads
        // StateManagerConstants.
        StateManagerConstants.screenMapEntry = (presenter as ConnectInternetPresenter).screenMapEntry.screenId.alias
        btn_connect_internet_retry?.setOnClickListener(this)
        btn_connect_iwill_dolater?.setOnClickListener(this)
        txtNeedHelp?.setOnClickListener(this)

        mPerformedCancel = false
        showProgress(true)
        // The retry button stays hidden while waiting and comes back as Next on success.
        btn_connect_internet_retry?.visibility = View.GONE
        presenter?.wanStatusReadAndNotify()
        showProgressing(PROGRESS_TIME, PROGRESS_INTERVAL)
        startProcessTimer()
        // The two layout branches repeat what updateInitView set. Each then asks the presenter for
        // the screen content that matches its layout.
        if (StateManagerConstants.is_OBA_Completed) {
            include_double?.visibility = View.VISIBLE
            include_single?.visibility = View.GONE
            indicator_icon?.setImageResource(R.drawable.ic_connect_to_internet)
            tv_f_connect_internet_title?.text = getString(R.string.connect_internet_extender_title)
            tv_f_connect_internet_desc?.text = getString(R.string.connecting_internet_satellite_desc)
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_CONTROLLING_RTR_INTERNET)
        } else {
            include_double?.visibility = View.GONE
            include_single?.visibility = View.VISIBLE
            indicator_icon_single?.setImageResource(R.drawable.ic_connect_to_internet)
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_CONTROLLING_RTR_INTERNET)
        }
        // Sends the entry event with the model and firmware attributes.
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * The remaining seconds are added to the shared map before the exit event, so the exit event
     * carries the up-time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        addEventAttributes(INTERNET_CONNECTION_UP_TIME, mTimeInSeconds.toString())
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun onClick(v: View?) {
        v?.let {
            if (it.id == R.id.btn_connect_internet_retry) {
                // A retry is refused when the GATT link is down or the adapter is off, and the
                // disconnection error is shown instead.
                val adapter = BluetoothAdapter.getDefaultAdapter()
                if (!StateManagerConstants.isGATConnected) {
                    errorGATTDisconnected()
                    return
                } else if (!adapter.isEnabled) {
                    errorGATTDisconnected()
                    return
                }
                // Both timers are cancelled before either path, so a pending navigation or timeout
                // cannot fire during the new attempt.
                removeTimmers()
                // After success the same button acts as Next.
                if (isInternetSuccess)
                    goToNextScreen()
                else {
                    removeTimmers()
                    initMessages()
                    // Cleared so that status values from the new read reach the presenter again.
                    mIsProgressCompleted = false
                    btn_connect_internet_retry?.visibility = View.VISIBLE
                    mPerformedCancel = false
                    showProgress(true)
                    btn_connect_internet_retry?.visibility = View.GONE
                    btn_connect_iwill_dolater?.visibility = View.GONE
                    // Reopens the one-shot decision in timmerCancel for this attempt.
                    mIsNavigationHappened = false

                    presenter?.wanStatusReadAndNotify()
                    // Restarts the existing wait countdown. CountDownTimer.start begins again from
                    // the full duration even after cancel.
                    startProcessTimer()
                    mNoOfTries--
                }

            } else if (it.id == R.id.btn_connect_iwill_dolater) {
                   // Leaves onboarding for the home screen.
                   navigationListener.showHome()
            } else if (it.id == R.id.txtNeedHelp) {
                // The help page is chosen from the current title text: the success page when the
                // success title is shown, otherwise by onboarding state. Only this first branch
                // sends the help analytics event.
                if (tv_f_connect_internet_title != null && tv_f_connect_internet_title.text.contains(getString(R.string.success_intenet_connected_extender_title), false)) {
                    trackScreenHelp(TRACK_HELP_NAME)
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mSuccessfulInternetconnection).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                } else if (StateManagerConstants.is_OBA_Completed) {
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mSatellitesuccessfulInternetconnection).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                } else {
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mConnectingtotheInternet).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                }
            } else {}
        }
    }

    /**
     * The flag is set before timmerCancel so that it takes the success path. Notifications are
     * turned off and the countdown is cancelled so that onFinish does not run for this attempt.
     */
    override fun wanNetworkConnected() {
        mIsInternetAvailable.set(true)
        presenter?.setWANNotifyDissable()
        mCoundownTimmer?.cancel()
        timmerCancel()
    }

    /**
     * Only records the state. Failure is decided when the countdown finishes.
     */
    override fun wanNotNetworkConnected() {
        mIsInternetAvailable.set(false)
    }

    /**
     * Passes the raw value to the presenter. The second argument is true only outside retry mode,
     * and outside retry mode values are dropped once progress has completed.
     */
    override fun handleWANStatusValue(data: String) {
        mIsErrorReadingWANStatus = false
        if (mIsRetry) {
            presenter?.handleWANStatusValue(data, false)
        } else {
            if (!mIsProgressCompleted)
                presenter?.handleWANStatusValue(data, true)
        }
    }

    /**
     * Builds the wait countdown but does not start it. Calling this again replaces the stored
     * timer.
     */
    override fun showProgressing(progressTime: Long, interval: Long) {
        mCoundownTimmer = object : CountDownTimer(progressTime, interval) {
            override fun onFinish() {
                // TimeOut should happen
                var fragment = navigationListener.onboardingNavigationListener.currentFragmentState
                // Acts only while this screen type is current. A lost BLE link takes priority over
                // the timeout decision.
                if (fragment != null && fragment is ConnectInternetFragment) {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    if (!StateManagerConstants.isGATConnected || adapter == null || adapter?.isEnabled == false) {
                        errorGATTDisconnected()
                        return
                    }
                    timmerCancel()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                Log.d("showProcess", "onTick")
                // Integer division, so 11500 ms left gives 11.
                mTimeInSeconds = millisUntilFinished / 1000
            }

        }
    }

    /**
     * Both the connected callback and the countdown's onFinish call this, and the first call wins.
     * For example, a connect after 4 seconds shows success and cancels the countdown, and any
     * later call is stopped by mIsNavigationHappened.
     */
    public fun timmerCancel() {
        mIsProgressCompleted = true
        if (!mIsNavigationHappened) {
            mIsNavigationHappened = true
            if (mIsInternetAvailable.get()) {
                 showProgress(false)
                funcInternetAvailable()
            } else {
                // navigate to Internet Failed Screen
               funcInternetUnAvailable()
            }
        }
    }

    /**
     * Relabels the retry button as Next and marks success. The title and description do not depend
     * on the layout; the description depends only on doRetryScanning.
     */
    override fun funcInternetAvailable() {
        if (btn_connect_internet_retry != null) {
            btn_connect_internet_retry.visibility = View.VISIBLE
            btn_connect_internet_retry.text = getString(R.string.next_button_text)
        }
        isInternetSuccess = true
        if (StateManagerConstants.is_OBA_Completed) {
            include_double?.visibility = View.VISIBLE
            if (tv_f_connect_internet_title != null)
                tv_f_connect_internet_title.text = getString(R.string.success_intenet_connected_extender_title)
            if (tv_f_connect_internet_desc != null) {
                if (!StateManagerConstants.doRetryScanning) {
                    tv_f_connect_internet_desc.text = getString(R.string.success_intenet_connected_extender_desc)
                } else {
                    tv_f_connect_internet_desc.text = getString(R.string.desc_firmware_updated)
                }
            }
            // The activity and view null checks skip the icon update once the fragment is detached
            // or its view is gone.
            if (this@ConnectInternetFragment.activity != null && indicator_icon != null) {
                indicator_icon.visibility = View.VISIBLE
                indicator_icon.setImageResource(R.drawable.ic_wifi_with_white_line)
            }
            // Each branch asks for the success screen content that matches its layout.
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_SUCCESSFUL_RTR_INTERNET)
        } else {
            if (tv_f_connect_internet_title != null)
                tv_f_connect_internet_title.text = getString(R.string.success_intenet_connected_extender_title)
            if (tv_f_connect_internet_desc != null) {
                if (!StateManagerConstants.doRetryScanning) {
                    tv_f_connect_internet_desc.text = getString(R.string.success_intenet_connected_extender_desc)
                } else {
                    tv_f_connect_internet_desc.text = getString(R.string.desc_firmware_updated)
                }
            }
            if (this@ConnectInternetFragment.activity != null && indicator_icon_single != null) {
                indicator_icon_single.setImageResource(R.drawable.ic_wifi_with_white_line)
            }
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SUCCESSFUL_RTR_INTERNET)
        }
    }

    /**
     * Turns off notifications and timers, picks an error code pair by onboarding state, and hands
     * them to handleHardStop.
     */
    override fun funcInternetUnAvailable() {
        disableNotifiers()
        var mEC: String? = null
        var mES: String? = null
        if (!StateManagerConstants.is_OBA_Completed) {
            mEC = "1300-1399"
            mES = "0000-1303"
        } else {
            mEC = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            mES = StateManagerConstants.EC_EX_CTP_WAN_STATUS_ERROR
        }
        handleHardStop(mEC, mES)
    }

    /**
     * Stops the presenter's progress display and cancels both timers. Cancelling a null or already
     * cancelled timer has no further effect, so the repeated calls in onClick and goToNextScreen
     * change nothing.
     */
    private fun removeTimmers() {
        presenter?.showProgressing(false)
        mNavigateCountDown?.cancel()
        mCoundownTimmer?.cancel()
    }

    /**
     * Shows progress during the navigation delay that swithToCheckFirmware starts.
     */
    public override fun goToNextScreen() {
        removeTimmers()
        showProgress(true)
        swithToCheckFirmware()
    }

    override fun bluetoothdisable() {
        errorGATTDisconnected()
    }

    /**
     * Flags the read error and lets the presenter handle it. The arguments are not used here.
     */
    override fun errorReadingWANNetwork(character: String, data: String) {
        mIsErrorReadingWANStatus = true
        presenter?.errorReadingWANNetwork()
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    /**
     * Runs only once. It stops progress and timers, turns off WAN notifications, records whether
     * the adapter is present and enabled into isBluetoothEnable, then reports pairing failure to
     * the presenter.
     */
    override fun errorGATTDisconnected() {
        if (!mIsErrorPairingErrorCalled) {
            showProgress(false)
            removeTimmers()
            mIsErrorPairingErrorCalled = true
            presenter?.setWANNotifyDissable()
            val adapter = BluetoothAdapter.getDefaultAdapter()
            StateManagerConstants.isBluetoothEnable = (when {
                adapter == null -> false
                else -> adapter.isEnabled
            })
            presenter?.pairingFailed()
        }
    }

    /**
     * Clears FIRMWARE_UPDATE_DONE at setup and on each retry.
     */
    private fun initMessages() {
        StateManagerConstants.FIRMWARE_UPDATE_DONE = false
    }

     fun successFactoryReset(service: String, characterstic: String) {
        // Goes back to the BLE start screen through the back stack.
        navigationListener.onboardingNavigationListener.loadFragmentFromBackstack(BluetoothStartFragment())
    }

     fun errorFactoryReset(service: String, characterstic: String) {
        showError("Please do Factory Reset")
    }

    /**
     * Builds the default error holder from the two codes and this screen's alias, then opens the
     * error screen under the default error key.
     */
    private fun handleHardStop(service: String?, characteristic: String?) {
        showProgress(false)
        val errorHolder = ArrisUtils.defaultErrorHolder(service, characteristic, (presenter as ConnectInternetPresenter).screenMapEntry.screenId.alias)
        navigationListener.onboardingNavigationListener.switchToErrorScreen(Const.default_Error_key, errorHolder)
    }

    /**
     * Clears the success flag as well, so the retry button no longer acts as Next.
     */
    override fun disableNotifiers() {
        isInternetSuccess = false
        removeTimmers()
        presenter?.setWANNotifyDissable()
    }

    /**
     * Replaces the title and description with the fetched content and resolves the image for the
     * selected modem. The config type is chosen by onboarding state.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        tv_f_connect_internet_title?.text = screenDetail.title
        tv_f_connect_internet_desc?.text = screenDetail.subTitle
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")
        val folderPathModel: Pair<String, Boolean>? = screenDetail.image?.run {
            if (StateManagerConstants.is_OBA_Completed) {
                ArrisApplication.getInstance().getAppConfigManager().resolveImagePath(AppConfigType.SATELLITE_ONBOARDING, this, selectedModem)
            } else {
                ArrisApplication.getInstance().getAppConfigManager().resolveImagePath(AppConfigType.ONBOARDING, this, selectedModem)
            }
        }
        // The target layout is whichever include setupViews made visible. A missing path, or a
        // file that does not exist, shows the fallback constraint view instead of the image.
        if (this.include_single.visibility == View.VISIBLE) {
            folderPathModel?.let { image ->
                if (image?.let { File(it.first).exists() } == true) {
                    setupImageViewSingle.visibility = View.VISIBLE
                    globalSingleConstraint.visibility = View.INVISIBLE
                    showSVGImage(folderPathModel, setupImageViewSingle)
                } else {
                    setupImageViewSingle.visibility = View.INVISIBLE
                    globalSingleConstraint.visibility = View.VISIBLE
                }
            } ?: let {
                setupImageViewSingle.visibility = View.INVISIBLE
                globalSingleConstraint.visibility = View.VISIBLE
            }

        } else {
            folderPathModel?.let {
                if (File(it.first).exists()) {
                    setupImageViewDouble.visibility = View.VISIBLE
                    globalDoubleConstraint.visibility = View.INVISIBLE
                    showSVGImage(folderPathModel, setupImageViewDouble)
                } else {
                    setupImageViewDouble.visibility = View.INVISIBLE
                    globalDoubleConstraint.visibility = View.VISIBLE
                }
            } ?: let {
                setupImageViewDouble.visibility = View.INVISIBLE
                globalDoubleConstraint.visibility = View.VISIBLE
            }
        }

    }



    /**
     * Loads the SVG on the Main dispatcher and sets the bitmap only if decoding returned one. The
     * returned Job is not kept by callers.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        return CoroutineScope(Dispatchers.Main).launch {

            // second tells whether the image is bundled in the assets
            val svgBitmap = when (imagePath.second) {

                false -> {
                    ArrisUtils.getSVGBitmapFromFile(imagePath.first)
                }

                else -> {
                    ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
                }
            }

            svgBitmap?.let {
                imageView.setImageBitmap(svgBitmap)
            }
            // Software layer type is set whether or not a bitmap was produced.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        }
    }


    /**
     * Re-checks the BLE link each time the screen resumes. Because errorGATTDisconnected is
     * one-shot, repeated resumes report it once.
     */
    override fun onResume() {
        super.onResume()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (!StateManagerConstants.isGATConnected) {
            errorGATTDisconnected()
        } else if (!adapter.isEnabled) {
            errorGATTDisconnected()
        }
    }

    /**
     * Sets the default texts, layout and icon before any fetched content arrives. It uses the
     * views without null checks, so it must run after the view exists.
     */
    public fun updateInitView() {
        val mTitle: String?
        val mDesc: String?
        if (StateManagerConstants.is_OBA_Completed) {
            mTitle = getString(R.string.connect_internet_extender_title)
            mDesc = getString(R.string.connect_internet_extender_desc)
            include_single.visibility = View.GONE
            indicator_icon.setImageResource(R.drawable.ic_connect_to_internet)
            include_double.visibility = View.VISIBLE

        } else {
            mTitle = getString(R.string.title_text_connecting_your_max_router_to_the_internet)
            mDesc = getString(R.string.description_text_connecting_your_max_router_to_the_internet)
            include_single.visibility = View.VISIBLE
            include_double.visibility = View.GONE
            indicator_icon_single.setImageResource(R.drawable.ic_connect_to_internet)

        }

        tv_f_connect_internet_title.text = mTitle
        tv_f_connect_internet_desc.text = mDesc

    }

    /**
     * A short countdown with no tick work. When it finishes, it cleans up and loads the firmware
     * success screen or the firmware check screen, depending on isFirmwareSuccessNavigation.
     */
    private fun swithToCheckFirmware() {
        mNavigateCountDown = object : CountDownTimer(Const.PROGRESS_THREE_THOUSAND, Const.PROGRESS_THOUSAND) {
            override fun onFinish() {
                showProgress(false)
                removeTimmers()
                mRemoveAllCalls = true
                if (StateManagerConstants.isFirmwareSuccessNavigation) {
                    navigationListener.onboardingNavigationListener.loadFragment(FirmwareSuccessFragment(), true)
                } else {
                    navigationListener.onboardingNavigationListener.loadFragment(CheckFirmwareFragment(), true)
                }
            }

            override fun onTick(millisUntilFinished: Long) {

            }

        }.start()
    }

    /**
     * Does nothing if showProgressing has not created the timer.
     */
    private fun startProcessTimer() {
        mCoundownTimmer?.start()
    }

    /**
     * Runs before every event, so the model and firmware values are refreshed each time.
     */
    override fun updateEventAttributes() {
        this.addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        this.addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    /**
     * A repeated key replaces the earlier value in the shared map.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Each tracking method sends the whole shared map, not just this event's values.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.sendEventWithAttributes(name, customAttributeMap)

    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.sendEventWithAttributes(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()

        analyticsManager.sendEventWithAttributes(name, customAttributeMap)
    }

    /**
     * Analytics event names and the up-time attribute key.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Connecting_To_Internet_Screen_entry"
        const val TRACK_EXIT_NAME = "Connecting_To_Internet_Screen_exit"
        const val TRACK_HELP_NAME = "Connecting_To_Internet_Screen_help"
        const val INTERNET_CONNECTION_UP_TIME = "Internet_Connection_Up_Time"

    }
}

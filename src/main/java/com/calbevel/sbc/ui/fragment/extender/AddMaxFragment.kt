/*
 * Runs the add-satellite step of onboarding: the install button or an error-screen return asks the
 * presenter for triband state, and the presenter answers with fixed strings through
 * handleTribandResponse. A success answer starts mStartCounter. When it finishes, or when the
 * phone leaves the main network SSID stored in Hawk, requestAutoConnect runs: on Android 10+ it
 * cancels both timers and lets the presenter navigate, and on older versions it asks the presenter
 * to auto-connect and starts mCountDownTimeout. mIsSSIDConnectRequired limits the SSID-change path
 * to the period after a success answer. Entry and exit analytics events share one attribute map.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.content.Context
import android.graphics.Bitmap
import android.net.wifi.WifiManager
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.mvp.model.extendermodel.AddMaxModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.mvp.view.NetworkSwtichView
import com.calbevel.sbc.mvp.view.extenderview.AddMaxView
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.events.AddSatelliteEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapAddMaxFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.fragment.ObRouterSelectionFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Pairs this screen with AddMaxModel, AddMaxPresenter and its screen-map entry.
 */
@MvpContract(
    model = AddMaxModel::class,
    presenter = AddMaxPresenter::class,
    screenMapEntry = ScreenMapAddMaxFragment::class
)
/**
 * Implements NetworkSwtichView for SSID-change callbacks and AddMaxView for the presenter's
 * callbacks.
 */
class AddMaxFragment : MvpBaseFragment<AddMaxModel, AddMaxView, AddMaxPresenter>(),
    NetworkSwtichView, AddMaxView {

    /**
     * Built once in delayCheck and then reused. It is cancelled on STOP_TIMMER, on
     * remove_all_counter, on an early SSID switch and in onDestroyView.
     */
    private var mStartCounter: CountDownTimer? = null
    /**
     * Built once in connectionTimeout, which only runs below Android 10. It is cancelled on
     * remove_all_counter and in onDestroyView.
     */
    private var mCountDownTimeout: CountDownTimer? = null
    /**
     * Set by delayCheck and cleared by requestAutoConnect. networkSwitchEvent and onResume only
     * request auto-connect while it is true.
     */
    private var mIsSSIDConnectRequired: Boolean = false

    /**
     * One map feeds every analytics event logged here; put replaces an existing key. Model and
     * firmware are refreshed before each entry and exit log, and the onboarding-start attribute is
     * added just before the exit log.
     */
    private val customAttributeMap: HashMap<String, String> = HashMap()

    /**
     * The first two are analytics event names; the last two form a key/value attribute attached to
     * the exit event.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Add_New_Satellite_Screen_entry"
        const val TRACK_EXIT_NAME = "Add_New_Satellite_Screen_exit"
        const val SATELLITE_ONBOARDING_START = "Satellite_Onboarding_Start"
        const val SAT_OB_START = "SAT_OB_Start"
    }


    override fun layoutResId(): Int {
        return R.layout.fragment_add_max
    }

    /**
     * A null view is ignored, and ids other than the four wired in setupViews fall through to the
     * empty branch.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                // Posts AddSatelliteEvent(true), then sets satelliteCount from
                // NO_OFROUTER_DISPLAYING: 0 gives 1 and 1 gives 2, while other values leave it as
                // it was. getTriband's answer arrives later through handleTribandResponse.
                R.id.btn_add_max_intall_satellite -> {
                    EventBus.getDefault()
                        .post(AddSatelliteEvent(true))
                    if (StateManagerConstants.NO_OFROUTER_DISPLAYING == 0) {
                        ArrisApplication.satelliteCount = 1
                    } else if (StateManagerConstants.NO_OFROUTER_DISPLAYING == 1) {
                        ArrisApplication.satelliteCount = 2
                    }

                    showProgress(true)
                    presenter.getTriband()
                }

                // For the WOBA category it returns to router selection; otherwise it does the same
                // as cancel.
                R.id.back_button -> {
                    if (ArrisUtils.getSelectedRouterCategory() == "WOBA") {
                        presenter.openNewFragment(ObRouterSelectionFragment())
                    } else {
                        // Clears the satellite-onboarding flag before posting
                        // AddSatelliteEvent(false) and going home.
                        Hawk.put(
                            "SATELLITE_ON_BOARD",
                            false
                        )
                        EventBus.getDefault()
                            .post(AddSatelliteEvent(false))
                        navigationListener.showHome()
                    }
                }

                R.id.btn_addmax_cancel -> {
                    Hawk.put(
                        "SATELLITE_ON_BOARD",
                        false
                    )
                    EventBus.getDefault()
                        .post(AddSatelliteEvent(false))
                    navigationListener.showHome()
                }

                // Opens the satellite onboarding help page in a child dialog.
                R.id.txtNeedHelp -> {
                    HelpDialogFragment.newInstance(
                        CommonWebPageUrls.mSatelliteOnboardingStart
                    ).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                }

                else -> {}
            }
        }
    }

    /**
     * Order matters here. It first resets onboarding flags and clears the characteristic and
     * utility maps, then registers new AddMaxFragment instances (not this one) with the onboarding
     * navigation listener, wires the clicks, and only then may start a triband check. The
     * screen-details request at the end answers through uiChanges.
     */
    override fun setupViews() {
        presenter.updateViews()
        DMKBaseLayer.initDeviceConnection()
        Hawk.put(
            "feedback_post_onboard",
            true
        )
        StateManagerConstants.isRebootRequired = false
        StateManagerConstants.is_OBA_Completed = true
        StateManagerConstants.doRetryScanning = false
        StateManagerConstants.internetNotFountCount = 0
        Hawk.delete("key_stomp_set_already")
        navigationListener.getOnboardingNavigationListener().setCurrentFragment(AddMaxFragment())
        navigationListener.getOnboardingNavigationListener().handleLastFragment(AddMaxFragment())

        StateManagerConstants.mCharKeyMap.clear()
        ArrisUtils.getHashMap().clear()

        StateManagerConstants.is_OBA_Completed = true

        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "add_extender"
        )
        EventBus.getDefault()

        requireView().findViewById<Button>(R.id.btn_add_max_intall_satellite)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.back_button)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_addmax_cancel)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(this)

        // Arriving with from_error_screen true repeats the triband request at once. Unlike the
        // install button, this path posts no AddSatelliteEvent and leaves satelliteCount
        // unchanged.
        arguments?.let {
            if (it.containsKey("from_error_screen")
                && it.getBoolean("from_error_screen")
            ) {
                showProgress(true)
                presenter.getTriband()
            }
        }

        // The entry event carries only model and firmware; the onboarding-start attribute is added
        // later, at exit.
        trackScreenEntry(TRACK_ENTRY_NAME)
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE)
    }

    /**
     * Cancelling both timers stops their onFinish from running buttonState, which calls
     * requireView and would throw once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mStartCounter?.cancel()
        mCountDownTimeout?.cancel()
        addEventAttributes(SATELLITE_ONBOARDING_START, SAT_OB_START)

        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Unless access is LAN_LCA, the caller's service and characteristic keys are replaced. The
     * service becomes the pairing service, and the characteristic becomes
     * unable-to-find-home-wifi, or network-off when there is no internet. Recovery and error keys
     * always pass through unchanged. For example, NO_INTERNET with any input keys sends
     * EXTENDER_CONNECTION_TO_PAIRING_SERVICE with EC_EX_CTP_NETWORK_OFF.
     */
    override fun checkForBSSIDConnection(
        serviceKey: String,
        charactersticKey: String,
        recoveryKey: String,
        errorKey: String,
        lastCall: String
    ) {

        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            var mUUID = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
            var mCharacteristicUUID =
                StateManagerConstants.EC_EX_CTP_UNABLE_TO_FIND_HOME_WIFI
            if (NetworkUtil.getAccessType() == AccessType.NO_INTERNET) {
                mUUID = StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE
                mCharacteristicUUID = StateManagerConstants.EC_EX_CTP_NETWORK_OFF
            }

            presenter.handleErrorNavigation(
                mUUID,
                mCharacteristicUUID,
                recoveryKey,
                errorKey,
                true
            )
            return
        }

        presenter.handleErrorNavigation(serviceKey, charactersticKey, recoveryKey, errorKey, true)
    }

    /**
     * Matches whole strings exactly: "Error " includes its trailing space. Any other string only
     * reaches the cancel-button step at the end.
     */
    override fun handleTribandResponse(response: String) {
        when (response) {
            "handleClick" -> {
                requireView().findViewById<TextView>(R.id.description_new_setelite)?.text =
                    getString(R.string.reconnect_satellite_message)

                presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_RADIO_RESET)
            }

            "Success Response" -> {
                presenter?.setCheckCount(1)
                delayCheck()
            }

            "Error " -> {
                presenter?.setCheckCount(1)
                showProgress(false)
                requireView().findViewById<TextView>(R.id.description_new_setelite)?.text =
                    getString(R.string.error_triband_message)
            }

            // Cancels only the first timer; a running connection timeout keeps going.
            Const.STOP_TIMMER -> {
                showProgress(false)
                mStartCounter?.cancel()
            }

            Const.KEY_LCA_REQUIRED -> {
                errorDisconnected()
            }

            "remove_all_counter" -> {
                mStartCounter?.cancel()
                mCountDownTimeout?.cancel()
                presenter?.tribandNavigation()
            }

            "manual_connect_message" -> {
                errorDisconnected()
            }
        }

        // Runs after every response, including unmatched ones, so the cancel button becomes
        // visible after any answer.
        if (requireView().findViewById<TextView>(R.id.btn_addmax_cancel) != null) {
            var cancelbtn = requireView().findViewById<TextView>(R.id.btn_addmax_cancel)
            cancelbtn.visibility = View.VISIBLE
        }

    }

    /**
     * Calling this again before the timer finishes restarts the full TRIBAND_WAIT_RECONNECTION
     * wait, because the same timer is cancelled and started again. Ticks are ignored; only
     * onFinish acts. That check uses getGlobalAccessType, while the other checks in this class use
     * getAccessType.
     */
    private fun delayCheck() {
        mIsSSIDConnectRequired = true
        Log.d("call::", "First::delayCheck")
        if (mStartCounter == null) {
            mStartCounter = object : CountDownTimer(
                StateManagerConstants.TRIBAND_WAIT_RECONNECTION,
                1000
            ) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (NetworkUtil.getGlobalAccessType()
                        != AccessType.LAN_LCA
                    ) {
                        LoggerUtil.loggerResponse(
                            "timer on Finish",
                            "delayCheck"
                        )
                        Log.d("call::", "second::AccessType.LAN_LCA")
                        requestAutoConnect()
                    } else {
                        buttonState()
                        presenter?.resetTribandRetry()
                        presenter?.tribandNavigation()
                    }
                }
            }
        }

        mStartCounter?.cancel()
        mStartCounter?.start()
    }


    /**
     * The new SSID is compared case-insensitively with the stored main SSID. For example, stored
     * "HomeNet" and switched "homenet" count as a match and only enable the button. A mismatch
     * without LAN_LCA cuts the wait short, but only while a success answer is pending.
     */
    override fun networkSwitchEvent(ssid: String) {
        LoggerUtil.loggerResponse(
            "networkSwitch",
            ssid
        )
        val SSID: String = Hawk.get(
            "KEY_MAIN_NETWORK_SSID",
            ""
        )
        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA && !SSID.equals(
                ssid,
                ignoreCase = true
            )
        ) {
            LoggerUtil.loggerResponse(
                "networkSwitch::ssid::not matched",
                ssid
            )
            Log.d("call::", "Third::isNetworkSwtich")
            if (mIsSSIDConnectRequired) {
                mStartCounter?.cancel()
                requestAutoConnect()
            }
        } else {
            buttonState()
        }
    }

    /**
     * Enables the button, hides progress, and puts the stored main SSID into the manual-connect
     * message.
     */
    override fun errorDisconnected() {
        buttonState()
        showProgress(false)
        if (requireView().findViewById<TextView>(R.id.description_new_setelite) != null) {
            val SSID: String = Hawk.get(
                "KEY_MAIN_NETWORK_SSID",
                ""
            )
            val msg = getString(R.string.triband_manual_connect)
            val messgae = String.format(
                msg,
                SSID
            )
            requireView().findViewById<TextView>(R.id.description_new_setelite)?.setText(messgae)
        }

    }

    /**
     * The resolved pair holds a path first and an assets flag second. The SVG loads only when a
     * file exists at that path. The icon is made visible either way, keeping whatever drawable it
     * already had.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_add_new_satelite)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_new_setelite)?.text =
            screenDetail.subTitle
        var selectedModem = Hawk.get<String>("SELECTED_MODEM")

        val iconImg = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                AppConfigType.SATELLITE_ONBOARDING,
                it,
                selectedModem
            )
        }

        if (iconImg != null && File(iconImg.first).exists()) {
            var ivIcon = requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)
            showSVGImage(iconImg, ivIcon)
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon).visibility =
            View.VISIBLE
    }

    // Loads the SVG either from a file or from the assets, depending on the pair's flag
    private fun showSVGImage(
        imagePath: Pair<String, Boolean>,
        imageView: ImageView
    ): Job {
        // Uses a standalone scope on the main dispatcher, so the SVG decodes on the main thread.
        // uiChanges ignores the returned Job.
        return CoroutineScope(Dispatchers.Main
        ).launch {
            var icon: Bitmap? = null
            if (!imagePath.second)
                icon = ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            else
                icon = ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            icon?.let {
                imageView.setImageBitmap(icon)
            }

            // Software rendering is set even when decoding returned no bitmap.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Acts only when location is off and the host is OnBoardingActivity. A call from resume just
     * clears isCaptureLocationCall. Other calls prompt only while that flag is clear, then set it
     * so repeated calls don't prompt again.
     */
    override fun isLocationEnable(fromResume: Boolean) {
        if (!ArrisUtils.isLocationEnabled()) {
            if (activity is OnBoardingActivity) {
                if (fromResume) {
                    StateManagerConstants.isCaptureLocationCall =
                        false
                }
                if (!StateManagerConstants.isCaptureLocationCall && !fromResume) {
                    StateManagerConstants.isCaptureLocationCall =
                        true
                    (activity as OnBoardingActivity).enableLoc()
                }
            }
        }
    }


    /**
     * Prompts for location first, then repeats the networkSwitchEvent check against the currently
     * connected SSID. This catches a network change made while the app was in the background.
     */
    override fun onResume() {
        super.onResume()
        handleLocationEnable()
        Log.d("call::", "onResume")
        val mContext: Context =
            requireActivity()
        val SSID = ArrisUtils.connectedWiFiSSID(mContext)
        val SSIDMainNetwork: String = Hawk.get(
            "KEY_MAIN_NETWORK_SSID",
            ""
        )

        if (NetworkUtil.getAccessType() != AccessType.LAN_LCA && !SSIDMainNetwork
                .equals(SSID, ignoreCase = true)
        ) {
            if (mIsSSIDConnectRequired) {
                mStartCounter?.cancel()
                requestAutoConnect()
            }
        } else {
            buttonState()
        }
    }

    /**
     * With location off and no prompt pending, it sets the flag and prompts. With location on, it
     * clears the flag so a later loss of location prompts again.
     */
    fun handleLocationEnable(){

        if (!ArrisUtils.isLocationEnabled()) {
            if (!StateManagerConstants.isCaptureLocationCall) {
                StateManagerConstants.isCaptureLocationCall =
                    true
                (activity as OnBoardingActivity).enableLoc()
                return
            }
        } else {
            StateManagerConstants.isCaptureLocationCall =
                false
        }
    }

    /**
     * A null file name opens nothing; otherwise it is appended to the main help URL.
     */
    override fun openHelpDialog(fileName: String?) {
        fileName?.let {
            HelpDialogFragment.newInstance(
                CommonWebPageUrls.mainUrl + fileName
            ).show(childFragmentManager.beginTransaction(), GenericErrorFragment::class.java.name)
        }
    }

    /**
     * Returns whether the system Wi-Fi manager reports Wi-Fi as enabled.
     */
    override fun isWifiEnable(): Boolean {
        val manager =
            context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!manager.isWifiEnabled) {
            return false
        }
        return true
    }
    /**
     * Despite the log text, only the background and clickability change; visibility is left alone.
     */
    private fun buttonState() {
        if (requireView().findViewById<Button>(R.id.btn_add_max_intall_satellite) != null) {
            LoggerUtil.loggerRequest(
                "Add Max",
                "Make Button Visible"
            )
            var btnRetry = requireView().findViewById<Button>(R.id.btn_add_max_intall_satellite)
            btnRetry?.background = context?.let {

                ContextCompat.getDrawable(it, R.color.network_config_button_purple_bg)

            }
            btnRetry?.isClickable = true
        }
    }
    /**
     * The flag is cleared first, so a later SSID switch or resume does not start another attempt.
     * Android 10 (API 29) and above skip the presenter's auto-connection entirely.
     */
    private fun requestAutoConnect() {
        mIsSSIDConnectRequired = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handleTribandResponse("remove_all_counter")
        } else {
            presenter?.handleAutoConnection()
            connectionTimeout()
        }
        buttonState()
    }

    /**
     * Like delayCheck, it reuses one timer and restarts the full Const.connectTimeout on each
     * call. When it finishes, it drops the auto-connect attempt, enables the button and hands
     * navigation to the presenter.
     */
    private fun connectionTimeout() {
        if (mCountDownTimeout == null) {
            mCountDownTimeout = object : CountDownTimer(Const.connectTimeout, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (presenter != null) {
                        presenter?.disconnectAutoConnect()
                        buttonState()
                        presenter?.tribandNavigation()
                    }
                }
            }
        }

        mCountDownTimeout?.cancel()
        mCountDownTimeout?.start()
    }

    /**
     * These view callbacks have no effect on this screen.
     */
    override fun fetchResponse(isTriband: Boolean) {
    }

    override fun errorDetail(
        title: String, errorDesc: List<String>, desc: String,
        troubleShootobj: TroubleshootSteps, errorCode: String,
        caseType: String?
    ) {
    }

    override fun handleButtonVisibleRery(
        retryName: String,
        troubleShootName: String, troubleshootSteps: TroubleshootSteps
    ) {
    }

    override fun handlePopup() {
    }

    override fun handleButtonVisible(
        retryName: String,
        troubleShootName: String, troubleShootobj: TroubleshootSteps
    ) {
    }

    override fun hideHelpIcon() {
    }

    /**
     * Overwrites the same two keys on each call, so each event carries current values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    /**
     * Logs with the whole shared map, including any attributes added earlier.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        this.getAnalyticsManager().logEvent(name, this.customAttributeMap);
    }

    /**
     * By this point onDestroyView has added the onboarding-start attribute, so it is sent with the
     * exit event.
     */
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        this.getAnalyticsManager().logEvent(name, this.customAttributeMap);
    }

    override fun trackScreenHelp(name: String) {
    }

    /**
     * Sets a static per-router icon; uiChanges can replace it with a resolved SVG when the file
     * exists.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)
            ?.setImageResource(R.drawable.ic_woba_add_new_satalite)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)
            ?.setImageResource(R.drawable.ic_dash_add_new_satalite)
    }

    override fun updateBOBAViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_welcome_setelite_icon)
            ?.setImageResource(R.drawable.ic_add_new_satelite_icon)
    }

}

/*
 * Shows the error screen for a failed automatic connection to the main Wi-Fi network during
 * onboarding, acting as the view half of an MVP pair whose presenter decides what is shown and
 * what each action does. setupViews builds the error description from the fragment arguments or
 * from Hawk-stored keys, hands it to the presenter, and wires the retry, troubleshoot and help
 * controls to onClick. The presenter calls back into updateErrorView, showTroubleShootScreen,
 * setErroCode and the visibility toggles, and the error key it stores then decides what retry
 * does. Connection checks compare the currently connected SSID with the one stored under
 * KEY_MAIN_NETWORK_SSID, and onResume repeats that check after the user returns from the system
 * Wi-Fi settings.
 */
package com.calbevel.sbc.woba.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToMainApModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToMainApPresenter
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToMainApView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapObFirmwareDownload
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Error screen shown when connecting to the main network during WiFi onboarding fails.
 */
@MvpContract(
    model = ObConnectToMainApModel::class,
    presenter = ObConnectToMainApPresenter::class,
    screenMapEntry = ScreenMapObFirmwareDownload::class
)

class ObAutoConnectToMainErrorFragment : MvpBaseFragment<ObConnectToMainApModel, ObConnectToMainApView, ObConnectToMainApPresenter>(),
    LocationEventListener, ObConnectToMainApView {
    /**
     * Fragment arguments captured in setupViews; only read there to choose where the error
     * description comes from.
     */
    private var mBundle: Bundle? = null
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Error description passed to presenter.handleDisplay; lateinit, so it must be assigned in
     * setupViews before anything reads it.
     */
    private lateinit var mErrorKeyParcelable: ErrorKeyParcelable

    /**
     * elapsedRealtime of the last accepted help tap; starts at 0, so the first tap after boot plus
     * two seconds is always accepted.
     */
    private var mLastClickTime: Long = 0
    /**
     * Set to the WOBA_CONNECT value only by navigateToSettings, which makes onResume re-check the
     * connection when the user comes back.
     */
    private var mRecoveryMode : String? = ""

    /**
     * Call record shared by handleActionType, which writes currentCall, and onResume, which reads
     * it to decide whether to re-check the connection.
     */
    private var wobaApiCallRecordNode: WobaApiCallRecordNode  = WobaApiCallRecordNode()
    /**
     * Error code stored by setErroCode; while it is still empty, retry falls through to the
     * generic handleRetryEvent branch.
     */
    private var mErrorKey: String = ""

    override fun onClick(v: View?) {
        v?.let {
            when {
                v.id == R.id.btn_generic_error_retry || v.id == R.id.btn_generic_error_retry_ts -> {
                    // Retry branches on mErrorKey. The manual-connect code reports success to the
                    // presenter at once. "0000-1609" moves on to device registration when
                    // isConnectedToValidSSID holds, and otherwise retries the SSID step. Any other
                    // key, including the empty default, asks for a generic retry.
                    if(mErrorKey == StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION)
                        presenter.handleConnectionSuccess()
                    else if(mErrorKey == "0000-1609") {
                        if (isConnectedToValidSSID()) {
                            navigationListener.getWifiOnboardingNavigation()
                                .loadFragment(ObWOBARegisteringDeviceFragment(), true)
                        } else {
                            presenter.handleObSsidRetryEvent()
                        }
                    } else {
                        presenter.handleRetryEvent()
                    }
                }
                v.id == R.id.troubleShootButton -> {
                    presenter.callCustomerSupport(mErrorKey)
                }
                v.id == R.id.btn_generic_troubleshoot -> {
                    presenter.showTroubleShootScreen()
                }
                v.id == R.id.txtNeedHelp -> {
                    // Debounce: with an accepted tap at 10000 ms, a tap at 11500 ms gives 1500 <
                    // 2000 and is dropped. The stored time only moves on accepted taps, so a tap
                    // at 12100 ms opens the dialog again.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    presenter.handleHelpDialog()
                }
            }
        }
    }

    override fun layoutResId(): Int {
        return R.layout.generic_error_screen_woba
    }

    override fun setupViews() {
        // The presenter updates its views first; setViewDisplay then applies the default
        // retry-visible, troubleshoot-hidden state that showTroubleButton can later swap.
        presenter.updateViews()
        showProgress(false)
        LoggerUtil.loggerLoadScreen("ObAutoConnectToMainErrorFragment")
        // Clears the navigation's current fragment while this screen is shown; handleActionType
        // sets one again on the location-permission path.
        navigationListener.getWifiOnboardingNavigation()
            .setCurrentFragment(null)

        mBundle = arguments
        setViewDisplay()
        // With arguments, the "keyErrorValues" parcelable is required, and the !! throws if it is
        // absent. Without arguments, a fresh ErrorKeyParcelable takes at most one Hawk value,
        // checked in the order service, characteristic, screen type, recovery type, and writes it
        // into index 0 of the matching array.
        mErrorKeyParcelable = if (mBundle != null) {
            mBundle?.getParcelable<ErrorKeyParcelable>("keyErrorValues")!!
        } else {
            ErrorKeyParcelable().apply {
                if (Hawk.contains("key_woba_error_service"))
                    localServicesKeys[0] = Hawk.get("key_woba_error_service")
                else if (Hawk.contains("key_woba_error_character"))
                    localCharactersticKeys[0] = Hawk.get("key_woba_error_character")
                else if (Hawk.contains("key_woba_error_screen_type"))
                    screenType[0] = Hawk.get("key_woba_error_screen_type")
                else if (Hawk.contains("key_woba_error_recovery_type"))
                    errorType[0] = Hawk.get("key_woba_error_recovery_type")
            }
        }
        presenter?.handleDisplay(mErrorKeyParcelable)

        // Each click target is looked up by id and wired only if this layout contains it, so a
        // layout without one of these controls is skipped rather than failing.
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry) != null)
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).setOnClickListener(this)

        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null)
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).setOnClickListener(this)

        if (requireView().findViewById<Button>(R.id.troubleShootButton) != null)
            requireView().findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this)

        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null)
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).setOnClickListener(this)
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
    }


    override fun navigateToSettings() {
        // Records that the user was sent to the system Wi-Fi settings so onResume checks the
        // connection on return; with no attached activity the settings screen is not opened, but
        // the mode is still set.
        mRecoveryMode = WOBAAPITypes.WOBA_CONNECT.value
        activity?.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
    }


    /**
     * Default button state: retry shown and troubleshoot hidden, the reverse of showTroubleButton.
     */
    override fun setViewDisplay() {
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.VISIBLE
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.GONE
        }
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {
        wobaApiCallRecordNode?.run {
            currentCall = mWOBAType

            // currentCall was just assigned, so the !! cannot fail here. For a location-permission
            // call, the auto-connect fragment becomes current and the hosting activity, cast to
            // WifiObaBaseActivity, is asked to enable location.
            if (currentCall?.equals(WOBAAPITypes.LOCATION_PERMISSION)!!) {
                navigationListener.getWifiOnboardingNavigation().setCurrentFragment(ObAutoConnectToMainApFragment())
                (activity as WifiObaBaseActivity).enableLoc()
            } else {
                val mConnectedSsid: String? = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
                val mCurrentSsid: String? = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
                // A reconnect is requested first, then the outcome is read from the global Wi-Fi
                // flag. When Wi-Fi is off, WOBA_CONNECT is recorded so onResume re-checks, and the
                // presenter is told Wi-Fi is disabled. When it is on and the current SSID equals
                // the stored one, success is reported; otherwise nothing more happens here.
                presenter.requestReConnection()

                if (!StateManagerConstants.IS_WIFI_CONNECTED) {
                    currentCall = WOBAAPITypes.WOBA_CONNECT
                    presenter.handleWifiDisable()
                    return
                } else if (mConnectedSsid==mCurrentSsid)
                    presenter.handleConnectionSuccess()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If WOBA_CONNECT was recorded (on opening the Wi-Fi settings, or as the last recorded
        // call), a connected SSID that matches the stored main network reports success. Any other
        // outcome, including no attached activity, reloads ObAutoConnectToMainApFragment.
        if (mRecoveryMode == WOBAAPITypes.WOBA_CONNECT.value || wobaApiCallRecordNode!!.currentCall == WOBAAPITypes.WOBA_CONNECT) {
            val mConnectedSsid: String? = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
            activity?.baseContext?.let {
                if(ArrisUtils.connectedWiFiSSID(it)==mConnectedSsid) {
                    presenter.handleConnectionSuccess()
                    return
                }
            }
            navigationListener.getWifiOnboardingNavigation().loadFragment(ObAutoConnectToMainApFragment(), true)
        }
    }


    /**
     * A match between the stored and current SSID takes priority over the Wi-Fi flag, reporting
     * success without handling any error. Otherwise the presenter gets the call record with true
     * when IS_WIFI_CONNECTED is false and false when it is true. Without an activity the current
     * SSID is null, which never equals the stored value, whose default is "".
     */
    override fun checkConnectionAndShowError(mWobaCall: WobaApiCallRecordNode) {
        activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        var mConnectedSsid: String? = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
        var mCurrentSsid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if(mConnectedSsid.equals(mCurrentSsid)){
            presenter.handleConnectionSuccess()
            return
        }else if (!StateManagerConstants.IS_WIFI_CONNECTED) {
            presenter.handleErrorType(mWobaCall, true)
        } else {
            presenter.handleErrorType(mWobaCall, false)
        }
    }

    /**
     * The description is a format string whose %s receives the stored main-network SSID. For the
     * manual-connect code the retry button is relabelled to continue and the error-code line is
     * left untouched. Otherwise "1234" and "0000-1609" are shown through refer_error_code while
     * "ABC" hides the line. The image is updated on every path.
     */
    override fun updateErrorView(title: String, description: String, errorCode: String, image: String) {
        if (requireView().findViewById<TextView>(R.id.title_text) != null) {
            val mTitle: TextView  = requireView().findViewById(R.id.title_text)
            mTitle.text = title
        }
        var mConnectedSsid: String? = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
        if (requireView().findViewById<TextView>(R.id.tv_description_text) != null) {
            val mDescription: TextView = requireView().findViewById(R.id.tv_description_text)
            mDescription.text = String.format(description, mConnectedSsid)
        }

        if(errorCode.equals(StateManagerConstants.EC_CCHN_WIFI_MANUAL_CONNECT_FOR_UPPER_VERSION)){
            val mRetry: Button  = requireView().findViewById(R.id.btn_generic_error_retry)
            mRetry.text = getString(R.string.continue_button)
            updateErrorImage(image)
            return
        }

        // Only codes containing "-" or purely numeric codes are shown to the user
        if (!errorCode.contains("-") && errorCode.toIntOrNull() == null) {
            if (requireView().findViewById<TextView>(R.id.tv_error_code_text) != null) {
                val mErrorCode: TextView  = requireView().findViewById(R.id.tv_error_code_text)
                mErrorCode.visibility = View.GONE
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.tv_error_code_text) != null) {
                val mErrorCode: TextView  = requireView().findViewById(R.id.tv_error_code_text)
                mErrorCode.text = String.format(getString(R.string.refer_error_code), errorCode)
            }
        }
        updateErrorImage(image)
    }

    /**
     * Only a disabled location service reaches the presenter; a true value is ignored.
     */
    override fun isLocationEnable(isGPSEnable: Boolean) {
        if (!isGPSEnable)
            presenter.handleLocationEnable()
    }

    /**
     * Replaces the generic layout with the troubleshoot layout, sets its title, relabels the retry
     * button to proceed and shows the support button. The steps are rendered to HTML and loaded
     * into the WebView with JavaScript enabled. For the max-failed connect code, the message is
     * loaded a second time with "(%s)" replaced, e.g. an SSID of Home&Net becomes
     * "(Home&amp;Net)".
     */
    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
        if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout) != null)
            requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility = View.VISIBLE

        if (requireView().findViewById<ConstraintLayout>(R.id.generic_layout) != null)
            requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility = View.GONE

        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null)
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).visibility = View.VISIBLE

        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null)
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = title

        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts) != null)
            requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).text = getString(R.string.proceed)

        if (requireView().findViewById<Button>(R.id.troubleShootButton) != null)
            requireView().findViewById<Button>(R.id.troubleShootButton).visibility = View.VISIBLE
        if (requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null) {

            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).isVerticalScrollBarEnabled = true
            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).settings.javaScriptEnabled = true
            var mMessage = ArrisUtils.updateTroubleShootMessage(context, troubleshootsteps)
            requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, mMessage, "text/html", "utf-8", null)
            if(mErrorKey==StateManagerConstants.EC_CCHN_WIFI_CONNECT_TO_MAX_FAILD){
                // The SSID is inserted into HTML, so it is escaped first
                mMessage  = mMessage.replace("(%s)", "(" + TextUtils.htmlEncode(Hawk.get("KEY_MAIN_NETWORK_SSID", "")) + ")")
                requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, mMessage, "text/html", "utf-8", null)
            } else {
                requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(null, mMessage, "text/html", "utf-8", null)
            }
        }
    }

    // The second value of the pair tells whether the image comes from the assets or from a file
    private fun showSVGImage(imagePath: Pair<String, Boolean>, setupImageView: ImageView) =
        CoroutineScope(Dispatchers.Main).launch {
            // false reads from a file path and true from the assets. The bitmap is set only when
            // decoding returns one, but software rendering is applied either way. Each call
            // launches in a new scope on the main dispatcher.
            var svgBitmap = if (imagePath.second == false) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            svgBitmap?.run {
                setupImageView.setImageBitmap(svgBitmap)
            }
            setupImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }



    /**
     * Reverse of setViewDisplay: troubleshoot button shown, retry hidden.
     */
    override fun showTroubleButton() {
        if (requireView().findViewById<Button>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.VISIBLE
        }
        if (requireView().findViewById<Button>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.GONE
        }

    }

    /**
     * Sole writer of mErrorKey, which onClick and showTroubleShootScreen compare against known
     * codes.
     */
    override fun setErroCode(error: String) {
        mErrorKey = error
    }

    /**
     * A non-empty page shows the help icon and opens HelpDialogFragment for
     * CommonWebPageUrls.mainUrl plus the page on the child fragment manager, tagged with this
     * class name. A null or empty page only makes the icon invisible, so it keeps its space in the
     * layout.
     */
    override fun openHelpDialog(helpPage: String?) {
        if (!helpPage.isNullOrEmpty()) {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.VISIBLE
            }
           HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + helpPage)
                .show(
                    childFragmentManager.beginTransaction(),
                    ObAutoConnectToMainErrorFragment::class.java.name
                )
        } else {
            if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
                requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
            }
        }
    }

    override fun hidehelpIcon() {
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
        }
    }

    override fun isConnectedToValidSSID(): Boolean {
        // True for any connected SSID other than Const.WOBA_SSID; onClick uses it to decide
        // between registration and an SSID retry for "0000-1609". requireActivity throws when the
        // fragment is detached.
        return ArrisUtils.connectedWiFiSSID(requireActivity()) != Const.WOBA_SSID
    }

    override fun cancelScreenCounter() {
    }

    /**
     * A non-empty name is resolved in the TROUBLESHOOTING config for the model stored under
     * SELECTED_MODEM, which must be present, and is shown as an SVG while the default router
     * illustration is hidden. A null or empty name does the reverse: the SVG view is hidden and
     * the illustration shown.
     */
    private fun updateErrorImage(mImage: String?) {
        if (!mImage.isNullOrEmpty()) {
            var modelName = com.orhanobut.hawk.Hawk.get<String>("SELECTED_MODEM")
            val appConfigManager: AppConfigManager = ArrisApplication.getInstance().appConfigManager
            val imagePath: Pair<String, Boolean> = appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING,
                mImage!!, modelName!!)
            requireView().findViewById<ImageView>(R.id.setupImageView).run {
                // showSVGImage dispatches its work, so the view is made visible before the bitmap
                // is set.
                showSVGImage(imagePath, this)
                visibility = View.VISIBLE
            }

            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility = View.INVISIBLE

            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)
                .visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.setupImageView).run {
                visibility = View.INVISIBLE
            }

            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
                .visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)
                .visibility = View.VISIBLE
        }
    }

    override fun updateWOBAW21Views() {
        // Sets the router icon of the default illustration; updateErrorImage controls whether that
        // icon is visible.
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).setImageResource(R.drawable.ic_dash_green)
    }

    /**
     * These view callbacks have empty bodies here, so calls to them change nothing on this screen.
     */
    override fun addEventAttributes(key: String, value: String) {
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun trackScreenHelp(screenTitle: String?) {
    }

    override fun updateEventAttributes() {
    }

    override fun trackScreenEntry(trackScreenEntry: String?) {
    }

    override fun trackScreenExit(trackScreenEntry: String?) {
    }

}

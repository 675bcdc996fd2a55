/*
 * Runs the onboarding error screen shown when joining the WOBA network fails. setupViews finds the
 * error key in the fragment arguments or, failing that, in Hawk storage. It shows the code, hands
 * the key to the presenter, and wires every button to onClick, which forwards taps to the
 * presenter. The presenter then calls back into the view methods here to set texts and images,
 * switch to the troubleshooting layout, store the error code and pick the next step from the
 * connected SSID. handleTimerCounter and isNetworkSwtich share mIsFactoryResetCalled and
 * mCountDownNetwork. Together they move to ObConnectToNetworkFragment through stopAndSwitch,
 * either when the 80 second wait ends or earlier, once the phone leaves the WOBA SSID.
 */
package com.calbevel.sbc.woba.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.WebView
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
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObConnectToNetworkModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToNetworkPresenter
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.mvp.view.wobaview.ObConnectToNetworkView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapConnectionErrorFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.HandlerHolder
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@MvpContract(
    model = ObConnectToNetworkModel::class,
    presenter = ObConnectToNetworkPresenter::class,
    screenMapEntry = ScreenMapConnectionErrorFragment::class
)
/**
 * Many view and listener methods have empty bodies here, so calls to them change nothing on this
 * screen; only the overrides with code below react.
 */
class ObConnectionErrorFragment : MvpBaseFragment<ObConnectToNetworkModel, ObConnectToNetworkView, ObConnectToNetworkPresenter>(),
    LocationEventListener, ObConnectToNetworkView, WifiSwtchEventListener {
    /**
     * Set in setupViews; setErroCode and CheckForWifiConnect dereference it with !!, so the
     * presenter must call them only after setupViews has run.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null
    /**
     * Holds the current call type, written by handleActionType and setRecovertType.
     */
    private val wobaApiCallRecordNode: WobaApiCallRecordNode = WobaApiCallRecordNode()
    /**
     * Created lazily in handleTimerCounter and cancelled in stopAndSwitch and onDestroyView.
     */
    private var mCountDownNetwork: CountDownTimer? = null
    /**
     * Uptime of the last accepted help tap; starting at 0 lets the first tap through once the
     * device has been up over two seconds.
     */
    private var mLastClickTime: Long = 0
    /**
     * Set only in handleTimerCounter, so isNetworkSwtich ends the wait early only after the timer
     * has been started.
     */
    private var mIsFactoryResetCalled = false
    /**
     * Empty until the presenter calls setErroCode; it is compared against state constants in the
     * troubleshoot methods and passed to callCustomerSupport.
     */
    private var mErrorKey: String = ""
    private var mBundle: Bundle? = null

    override fun onClick(view: View?) {
        view ?: return
        // Both retry buttons, on the generic and the troubleshoot layout, lead to the same
        // presenter call.
        when (view.id) {
            R.id.btn_generic_error_retry -> {
                presenter?.handleRetryButtonEvent()
            }
            R.id.btn_generic_error_retry_ts -> {
                presenter?.handleRetryButtonEvent()
            }
            R.id.btn_generic_troubleshoot -> {
                presenter?.showTroubleShootScreen()
            }
            R.id.txtNeedHelp -> {
                // A tap at 10000 ms followed by one at 11500 ms gives 1500 < 2000 and is dropped
                // without updating mLastClickTime, so a tap at 12100 ms (2100 apart) goes through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return // ignore taps within two seconds of the previous one
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                presenter?.handleHelpDialog()
            }
            R.id.troubleShootButton -> {
                presenter?.callCustomerSupport(mErrorKey)
            }
        }
    }

    override fun layoutResId(): Int {
        return R.layout.generic_error_screen_woba
    }

    /**
     * Order matters: the default images and buttons are set first, the error key is resolved next,
     * the code text and handleDisplay depend on that key, and click listeners are attached last.
     */
    override fun setupViews() {
        if (ArrisUtils.getRouterType() == "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
                ?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon)?.visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)?.visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)?.visibility =
                View.GONE
        }
        // Calls presenter with a plain dot, so a null presenter throws here, unlike the safe calls
        // used further down.
        presenter.updateViews()
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ConnectionErrorFragment.alias)
        navigationListener.wifiOnboardingNavigation
            .setFragmentDisplay("ObConnectionErrorFragment")
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(null)
        activity?.applicationContext?.let { ArrisUtils.initializeErrorValues(it) }
        // Retry is the default action; showTroubleShootButton later swaps it for the troubleshoot
        // button.
        requireView().findViewById<Button>(R.id.btn_generic_error_retry)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot)?.visibility = View.GONE
        presenter?.resetErrorCounter()
        mBundle = arguments
        // With arguments, the parcelable under "keyErrorValues" is required: the !! throws if it
        // is missing, and reading index 0 throws if its characteristic list is empty.
        if (mBundle != null) {
            mErrorKeyParcelable = mBundle?.getParcelable<ErrorKeyParcelable>(
                "keyErrorValues"
            )!!
            LoggerUtil.loggerErrorResponse(
                ScreenMapEntry.MapEntry.ObConnectToNetworkFragment.alias,
                mErrorKeyParcelable!!.localCharactersticKeys[0]
            )
        } else {
            // Without arguments, only the first Hawk key found, in the order service, character,
            // screen type, recovery type, is copied, replacing index 0 of the matching list.
            mErrorKeyParcelable = ErrorKeyParcelable()
            if (Hawk.contains("key_woba_error_service")) {
                mErrorKeyParcelable?.localServicesKeys?.set(
                    0,
                    Hawk.get("key_woba_error_service")
                )
            } else if (Hawk.contains("key_woba_error_character")) {
                mErrorKeyParcelable?.localCharactersticKeys?.set(
                    0,
                    Hawk.get("key_woba_error_character")
                )
                LoggerUtil.loggerResponse(
                    "ObConnectionErrorFragment",
                    "Error Code :- " + mErrorKeyParcelable!!.localCharactersticKeys[0]
                )
            } else if (Hawk.contains("key_woba_error_screen_type")) {
                mErrorKeyParcelable?.screenType?.set(
                    0,
                    Hawk.get("key_woba_error_screen_type")
                )
            } else if (Hawk.contains("key_woba_error_recovery_type")) {
                mErrorKeyParcelable?.errorType?.set(
                    0,
                    Hawk.get("key_woba_error_recovery_type")
                )
            }
        }
        // The code line is shown only when a first characteristic key exists and the layout has
        // the text view; the scan-not-found and manual-connection codes leave the text view
        // untouched.
        mErrorKeyParcelable?.let {
            if (it.localCharactersticKeys.size > 0
                && requireView().findViewById<TextView>(R.id.tv_error_code_text) != null
            ) {
                val errorCode = it.localCharactersticKeys[0]
                if (errorCode != StateManagerConstants.EC_CSE_SCAN_DEVICE_NOT_FOUND &&
                    errorCode != StateManagerConstants.EC_CSE_HANDLE_MANUAL_CONNECTION
                ) {
                    val errorCodeTxt =
                        requireView().findViewById<TextView>(R.id.tv_error_code_text)
                    // Codes that neither contain a dash nor parse as a number are hidden
                    if (!errorCode.contains("-") && errorCode.toIntOrNull() == null) {
                        errorCodeTxt?.visibility = View.GONE
                    } else {
                        // For example "E-12" has a dash and "404" parses as a number, so both are
                        // formatted into refer_error_code, while "abc" hides the view.
                        errorCodeTxt?.text =
                            String.format(getString(R.string.refer_error_code), errorCode)
                    }
                }
            }
        }

        // The presenter decides the rest of the display from the resolved key.
        mErrorKeyParcelable?.let { presenter?.handleDisplay(it) }
        requireView().findViewById<Button>(R.id.btn_generic_error_retry)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
            ?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.troubleShootButton)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot)?.setOnClickListener(this)
        // The help control is found as an image view but shares the same click handler as the
        // buttons.
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(this)
    }

    /**
     * If no activity is attached, ssid is null but the activity check fails too, so the common
     * error path runs rather than the mismatch path.
     */
    override fun checkConnectionAndShowError(mWOBAType: WobaApiCallRecordNode) {
        val ssid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (activity != null && ssid != Const.WOBA_SSID) {
            mWOBAType.currentCall = WOBAAPITypes.WOBA_SCAN
            // Marking the call as WOBA_SCAN before opening the mismatch screen tells the presenter
            // which step to retry.
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
        } else {
            presenter.handleCommonError(mWOBAType)
        }
    }

    /**
     * Only ever shows the retry button; false leaves the current visibility as it is.
     */
    override fun handleViewVisibility(isConnected: Boolean) {
        if (isConnected) {
            requireView().findViewById<Button>(R.id.btn_generic_error_retry)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Stores the type first, so the LOCATION_PERMISSION branch, which reads the field, sees the
     * value just passed in.
     */
    override fun handleActionType(mWOBAType: WOBAAPITypes) {
        wobaApiCallRecordNode.currentCall = mWOBAType
        if (mWOBAType === WOBAAPITypes.WOBA_LCA_LOGIN) {
            handleReconnection()
        } else if (wobaApiCallRecordNode.currentCall === WOBAAPITypes.LOCATION_PERMISSION) {
            if (!ArrisUtils.isLocationEnabled()) {
                (activity as WifiObaBaseActivity).enableLoc()
            }
        } else {
            // For any other type the expected SSID is the WOBA SSID, or the saved main SSID when a
            // reboot is required and one is stored; a match goes to the presenter, any other
            // network opens the system Wi-Fi settings.
            navigationListener.wifiOnboardingNavigation
                .setCurrentFragment(ObConnectToNetworkFragment())
            val ssid = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
            var mSSID = Const.WOBA_SSID
            if (StateManagerConstants.isRebootRequired && Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
                mSSID = Hawk.get("KEY_MAIN_NETWORK_SSID")
            }
            if (ssid == mSSID) {
                presenter.handleSettingConnection(ssid)
            } else {
                activity?.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    /**
     * Progress and the URL initialisation run only when the phone is already on the stored main
     * SSID (default ""); doLcaLogin is called either way.
     */
    private fun handleReconnection() {
        val mMySSiD = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (mMySSiD == Hawk.get(Const.KEY_MAIN_NETWORK_SSID, "")) {
            showProgress(true)
            NetworkUtil.dmkUrlInitializationLCA()
        }
        presenter.doLcaLogin()
    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * Non-empty image: loads the configured troubleshooting image and hides the built-in router
     * drawing. Empty image: restores the drawing, or only the middle icon for router type "W11".
     */
    override fun updateErrorView(title: String, description: String, image: String) {
        var mssid = Const.WOBA_SSID
        if (StateManagerConstants.isRebootRequired && Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
            mssid = Hawk.get("KEY_MAIN_NETWORK_SSID")
        }
        // The description is a format string filled with the SSID, so "Join %s" with mssid "Home"
        // becomes "Join Home"; a description with no placeholder comes back unchanged.
        val convertedBodyMessage = description.format(mssid)
        requireView().findViewById<TextView>(R.id.title_text).text = title
        requireView().findViewById<TextView>(R.id.tv_description_text).text = convertedBodyMessage
        if (image.isNotEmpty()) {
            // The image path depends on the selected modem model read from Hawk, passed with the
            // image name to the app config manager.
            val modelNumber = Hawk.get<String>("SELECTED_MODEM")
            val imagePath = ArrisApplication.instance.appConfigManager
                .resolveImagePath(AppConfigType.TROUBLESHOOTING,image,modelNumber)
            val imgSetupImage = requireView().findViewById<ImageView>(R.id.setupImageView)
            showSVGImage(imagePath, imgSetupImage)
            // These lookups have no safe call, so the layout must contain every one of these ids
            // or a NullPointerException follows.
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
            if (ArrisUtils.getRouterType() == "W11"){
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle)?.visibility = View.GONE
            }
        } else {
            if (ArrisUtils.getRouterType() != "W11") {
                requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
            }
            else{
                requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The Pair's Boolean picks the source: true reads the SVG from assets, false from a file. A
     * null bitmap leaves the previous image, while the software layer is set in both cases.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch{
        val bitmap =  if(imagePath.second )ArrisUtils.getSVGBitmapFromAssets(imagePath.first) else ArrisUtils.getSVGBitmapFromFile(imagePath.first)
        bitmap?.let{
            imageView.setImageBitmap(bitmap)
        }
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun hideProgress() {
        showProgress(false)
    }

    /**
     * Replaces the generic layout with the troubleshooting one, relabels the second retry button
     * as proceed and renders the steps as HTML in the WebView.
     */
    override fun showTroubleShootScreen(
        troubleshootsteps: TroubleshootSteps,
        errorTitleMsg: String?
    ) {
        requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout)?.visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.generic_layout)?.visibility = View.GONE
        if (requireView().findViewById<TextView>(R.id.title_text_troubleshoot) != null) {
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = errorTitleMsg
        }
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)?.text =
            getString(R.string.proceed)
        requireView().findViewById<Button>(R.id.troubleShootButton)?.visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
            ?.let { webView ->
                webView.isVerticalScrollBarEnabled = true
                webView.settings.javaScriptEnabled = true
                var dataHtml =
                    ArrisUtils.updateTroubleShootMessage(context, troubleshootsteps)
                // Only for the Wi-Fi switch case, the literal "(%s)" is replaced by the stored
                // main SSID, or by the WOBA SSID when none is stored. For example, "(%s)" becomes
                // "(Home)".
                if (mErrorKey == StateManagerConstants.EC_CSE_WIFI_SWITCH_CASE) {
                    val savedSSID_for_webhtml =
                        Hawk.get(Const.KEY_MAIN_NETWORK_SSID, "")
                    if (savedSSID_for_webhtml.isNotEmpty()) {
                        dataHtml = dataHtml.replace(
                            "(%s)",
                            "($savedSSID_for_webhtml)"
                        )
                    } else {
                        dataHtml = dataHtml.replace("(%s)", "(${Const.WOBA_SSID})")
                    }
                    // Both branches load the HTML with an empty base URL; only the content
                    // differs.
                    webView.loadDataWithBaseURL("", dataHtml, "text/html", "UTF-8", null)
                } else {
                    webView.loadDataWithBaseURL("", dataHtml, "text/html", "UTF-8", null)
                }
            }
    }

    /**
     * For the manual-connection key, the description is first rewritten with description_woba
     * filled with the WOBA SSID. The buttons are then swapped in every case.
     */
    override fun showTroubleShootButton() {
        if (mErrorKey == StateManagerConstants.EC_CSE_HANDLE_MANUAL_CONNECTION) {
            var mssid = Const.WOBA_SSID
            val formatted = getString(R.string.description_woba, mssid)
            mssid = formatted.format()
            requireView().findViewById<TextView>(R.id.tv_description_text)?.text = mssid
        }
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_generic_error_retry)?.visibility = View.GONE
    }

    /**
     * Same check as checkConnectionAndShowError, but marks the call as WIFI_MISMATCH instead of
     * WOBA_SCAN.
     */
    override fun checkSameSSID(mWOBAType: WobaApiCallRecordNode) {
        val ssid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (activity != null && ssid != Const.WOBA_SSID) {
            mWOBAType.currentCall = WOBAAPITypes.WIFI_MISMATCH
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
        } else {
            presenter.handleCommonError(mWOBAType)
        }
    }

    override fun nevigateToSetting() {
        activity?.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * Stores the key for later use. The skip test reads the first characteristic key of the
     * parcelable, not the passed code, while the dash-or-number rule applies to the passed code.
     */
    override fun setErroCode(errorCode: String) {
        mErrorKey = errorCode
        val mBleErrorCode = mErrorKeyParcelable!!.localCharactersticKeys[0]
        if (mBleErrorCode != StateManagerConstants.EC_CSE_SCAN_DEVICE_NOT_FOUND && mBleErrorCode != StateManagerConstants.EC_CSE_HANDLE_MANUAL_CONNECTION) {
            if (requireView().findViewById<TextView>(R.id.tv_error_code_text) != null) {
                val errorCodeTxt =
                    requireView().findViewById<TextView>(R.id.tv_error_code_text)
                if (!errorCode.contains("-") && errorCode.toIntOrNull() == null) {
                    errorCodeTxt.visibility = View.GONE
                } else {
                    errorCodeTxt.text =
                        String.format(getString(R.string.refer_error_code), errorCode)
                }
            }
        }
    }

    /**
     * Ignores the value and always returns to the connect screen without adding to the back stack
     * flag.
     */
    override fun isLocationEnable(value: Boolean) {
        navigationListener.wifiOnboardingNavigation
            .loadFragment(ObConnectToNetworkFragment(), false)
    }

    /**
     * Maps the presenter's string onto the matching enum value; a string matching none of the four
     * leaves currentCall as it was.
     */
    override fun setRecovertType(mRecovery: String) {
        if (mRecovery == WOBAAPITypes.WOBA_LOGIN.value) {
            wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
        } else if (mRecovery == WOBAAPITypes.WOBA_SCAN.value) {
            wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_SCAN
        } else if (mRecovery == WOBAAPITypes.WOBA_CONNECT.value) {
            wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_CONNECT
        } else if (mRecovery == WOBAAPITypes.LOCATION_PERMISSION.value) {
            wobaApiCallRecordNode.currentCall = WOBAAPITypes.LOCATION_PERMISSION
        }
    }

    /**
     * The ssid argument is not read; the check uses the live connection and only cuts the wait
     * short once handleTimerCounter has run.
     */
    override fun isNetworkSwtich(ssid: String) {
        val connectedSsid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (connectedSsid != Const.WOBA_SSID) {
            if (mIsFactoryResetCalled) {
                stopAndSwitch()
            }
        }
    }

    /**
     * This and the empty overrides that follow satisfy the view and listener interfaces without
     * any effect on this screen.
     */
    override fun doScanning(ssid: String, password: String) {
    }

    override fun reConnectToMain(ssid: String, password: String) {}
    override fun removeUiCallback(handleHolder: HandlerHolder) {
    }

    override fun waitToShowManualConnect() {
    }

    override fun wanErrorWaitCounter() {
    }

    override fun handleErrorCase(
        fragment: DaggerFragment,
        errorKeyPairRouterSuccessView: ErrorKeyParcelable
    ) {
    }

    override fun handleWANStatusDown() {}

    override fun stopWanCounter() {
    }

    override fun handleRouteSetBHInfo() {}

    override fun scanSuccess() {
    }

    override fun trackScreenHelp(eventTag: String?) {
    }

    override fun trackScreenExit(event: String?) {
    }

    override fun trackScreenEntry(event: String?) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    override fun fetchNetworkClient(wOBAType: WobaApiCallRecordNode) {
    }

    /**
     * activity!! throws if the fragment is detached when the presenter asks.
     */
    override fun isConnectedToReqSSID(): Boolean {
        val ssid = ArrisUtils.connectedWiFiSSID(activity!!)
        return ssid == Const.WOBA_SSID
    }

    /**
     * The path is appended to CommonWebPageUrls.mainUrl, so "faq" opens mainUrl followed by "faq";
     * null or empty hides the icon but keeps its layout space.
     */
    override fun openHelpDialog(url: String?) {
        if (url != null && url.isNotEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.visibility =
                View.VISIBLE
            val newhelpUrl =
                StringBuilder().append(CommonWebPageUrls.mainUrl).append(url).toString()
            HelpDialogFragment.newInstance(newhelpUrl).show(
                childFragmentManager.beginTransaction(),
                ObConnectionErrorFragment::class.java.name
            )
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.visibility =
                View.INVISIBLE
        }
    }

    override fun hidehelpIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.visibility =
            View.INVISIBLE
    }

    /**
     * The branch is decided by the shared IS_WIFI_CONNECTED flag. When it is false, an open
     * troubleshoot layout is closed back to the generic one; otherwise the display is rebuilt from
     * the stored key. When it is true, the connect screen is loaded.
     */
    override fun CheckForWifiConnect() {
        context?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (!StateManagerConstants.IS_WIFI_CONNECTED) {
            if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout) != null &&
                requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility == View.VISIBLE
            ) {
                requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.generic_layout)?.visibility = View.VISIBLE
            } else {
                presenter?.handleDisplay(mErrorKeyParcelable!!)
            }
        } else {
            navigationListener.wifiOnboardingNavigation
                .loadFragment(ObConnectToNetworkFragment(), false)
        }
    }

    /**
     * Only logs the connected SSID with the first screen type; it changes no state.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val wifiInfo = ArrisUtils.connectedWiFiSSID(activity!!)
            if (mErrorKeyParcelable?.screenType != null) {
                if (mErrorKeyParcelable?.screenType!!.size > 0) {
                    Log.d("CurrentTest", wifiInfo + mErrorKeyParcelable!!.screenType[0])
                }
            }
        }
    }

    /**
     * Cancelling first keeps onFinish from calling stopAndSwitch after the view is gone.
     */
    override fun onDestroyView() {
        mCountDownNetwork?.cancel()
        super.onDestroyView()
    }

    override fun isLocEnableAlready(): Boolean {
        return ArrisUtils.isLocationEnabled()
    }

    /**
     * Each call shows progress, arms the early exit and restarts a full 80 × 1000 = 80000 ms
     * countdown, since cancel then start resets any running timer; onTick does nothing.
     */
    override fun handleTimerCounter() {
        showProgress(true)
        mIsFactoryResetCalled = true
        if (mCountDownNetwork == null) {
            mCountDownNetwork = object : CountDownTimer(80 * 1000.toLong(), Const.PROGRESS_THOUSAND)
            {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    stopAndSwitch()
                }
            }
        }
        mCountDownNetwork?.cancel()
        mCountDownNetwork?.start()
    }

    /**
     * Reached from the timer's onFinish or from isNetworkSwtich. Cancel is harmless when the timer
     * has already finished, and the presenter callbacks are stopped before the connect screen
     * loads.
     */
    private fun stopAndSwitch() {
        showProgress(false)
        mCountDownNetwork?.cancel()
        presenter.stopConnectCallBacks()
        navigationListener.wifiOnboardingNavigation
            .loadFragment(ObConnectToNetworkFragment(), false)
    }

    /**
     * activity!! throws when detached, just as requireActivity does below.
     */
    override fun getConnectedSSID(): String {
        return ArrisUtils.connectedWiFiSSID(activity!!)
    }

    override fun getConnectedBSSID(): String {
        return ArrisUtils.connectedWiFiBSSID(requireActivity())
    }

    /**
     * Reads the stored BSSID entries through the fragment's dbHelper.
     */
    override fun getListOfBssids(): ArrayList<BSSIDValuesForUser> {
        return NetworkUtil.getBSSID(dbHelper)
    }

    /**
     * For router type "W11", the full drawing is hidden and only the middle icon is shown; any
     * other type only swaps the single router image.
     */
    override fun updateWOBAW21Views() {
        if (ArrisUtils.getRouterType() == "W11") {
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround)?.visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon_middle)?.visibility = View.VISIBLE

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
                .setImageResource(R.drawable.ic_woba_router_image)
        }
    }
    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
            .setImageResource(R.drawable.ic_dash_green)
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun stopConnectionTimeOut() {
    }

    override fun internetConnectionSuccess() {
    }

    override fun internetConnectionFailure() {
    }

}

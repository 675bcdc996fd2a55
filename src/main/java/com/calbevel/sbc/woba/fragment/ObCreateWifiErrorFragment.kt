/*
 * Shows the error screen of the Wi-Fi onboarding flow and forwards the user's taps to the
 * presenter, which drives the screen back through the view methods here: title, description,
 * image, error code and button set. setupViews takes the error keys from the fragment arguments.
 * Without arguments it takes the first value found in Hawk, then hands the keys to
 * presenter.handleDisplay. Many callbacks read the connected SSID and compare it with
 * Const.WOBA_SSID, then either move on to ObConnectToNetworkFragment or open an SSID mismatch
 * troubleshoot. mIsLogOut, once set by requestLogOut or logOutSuccess, mutes the mismatch
 * handling, and logOutSuccess starts a five-second timer that ends on the auto-connect screen.
 */
package com.calbevel.sbc.woba.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObCreateWifiModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObCreateWifiPresenter
import com.calbevel.sbc.mvp.view.wobaview.LocationEventListener
import com.calbevel.sbc.mvp.view.wobaview.ObCreateWifiView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenMapCreateWifiErrorFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The annotation names the model, presenter and screen-map classes of this screen; the presenter
 * property used throughout is not declared here and comes from the MvpBaseFragment superclass.
 */
@MvpContract(
    model = ObCreateWifiModel::class,
    presenter = ObCreateWifiPresenter::class,
    screenMapEntry = ScreenMapCreateWifiErrorFragment::class
)
class ObCreateWifiErrorFragment :
    MvpBaseFragment<ObCreateWifiModel, ObCreateWifiView, ObCreateWifiPresenter>(),
    LocationEventListener, ObCreateWifiView, WifiSwtchEventListener {
    /**
     * Filled in setupViews and read again by moveToSettingScreen and CheckForWifiConnect to redraw
     * the screen; CheckForWifiConnect dereferences it with !!, so it must run after setupViews.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null
    /**
     * Empty until setErroCode runs; this value is what the support button passes to
     * presenter.callCustomerSupport.
     */
    private var mErrorKey: String = ""
    private var mBundle: Bundle? = null
    /**
     * Uptime of the last accepted help tap; starting at 0 lets the first tap through once the
     * device has been up more than two seconds.
     */
    private var mLastClickTime: Long = 0
    private var mIsForPermission = false
    /**
     * Built on the first logOutSuccess by handleSwitchCounter and reused afterwards; stop()
     * cancels it.
     */
    private var mCountDownNetwork: CountDownTimer? = null
    /**
     * Set by requestLogOut and logOutSuccess and never set back to false in this class; while
     * true, isNetworkSwtich returns at once and checkForTheSSID skips the mismatch error.
     */
    private var mIsLogOut = false
    /**
     * Holds the call type for handleActionType and moveToSettingScreen; isNetworkSwtich builds its
     * own node instead of touching this one.
     */
    private var wobaApiCallRecordNode: WobaApiCallRecordNode = WobaApiCallRecordNode()

    override fun layoutResId(): Int {
        return R.layout.generic_error_screen_woba
    }

    /**
     * Each button id maps to one presenter action; later and retry share handleRetry, so
     * relabeling them in handleDuplicateCase changes only their text, not what they do.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.btn_generic_error_later || v.id == R.id.btn_generic_error_retry) {
                presenter.handleRetry()
            } else if (v.id == R.id.btn_generic_error_retry_ts) {
                presenter.clickContinue()
            } else if (v.id == R.id.troubleShootButton) {
                presenter.callCustomerSupport(mErrorKey)
            } else if (v.id == R.id.btn_generic_troubleshoot) {
                presenter.showTroubleShootScreen()
            } else if (v.id == R.id.txtNeedHelp) {

                // ignore repeated taps within two seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {

                    return
                }
                // The stamp moves only on accepted taps, so taps at 10.0 s, 11.5 s and 12.1 s open
                // help at 10.0 s and at 12.1 s, since 12.1 minus 10.0 is 2.1 s.
                mLastClickTime = SystemClock.elapsedRealtime()

                presenter.handleHelpDialog()
            }
        }
    }



    /**
     * The presenter refreshes and resets the screen before the keys are read, and handleDisplay
     * runs before the click listeners are attached at the end.
     */
    override fun setupViews() {
        presenter.updateViews()
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObCreateWifiErrorFragment.alias)

        presenter?.resetErrorScreen()

        // Error values are loaded with the application context and skipped if the fragment has no
        // activity.
        activity?.applicationContext?.let {
            ArrisUtils.initializeErrorValues(it)
        }

        mBundle = arguments
        if (mBundle != null) {
            // When arguments exist, the parcel under keyErrorValues is required; the !! throws if
            // it is absent.
            mErrorKeyParcelable = mBundle?.getParcelable<ErrorKeyParcelable>("keyErrorValues")!!
        } else {
            mErrorKeyParcelable = ErrorKeyParcelable()
            // Only the first stored key found is copied, checked in the order service,
            // characteristic, screen type, recovery type, and each one is written at index 0 of
            // its own list.
            if (Hawk.contains("key_woba_error_service"))
                mErrorKeyParcelable!!.localServicesKeys[0] =
                    Hawk.get("key_woba_error_service")
            else if (Hawk.contains("key_woba_error_character"))
                mErrorKeyParcelable!!.localCharactersticKeys[0] =
                    Hawk.get("key_woba_error_character")
            else if (Hawk.contains("key_woba_error_screen_type"))
                mErrorKeyParcelable!!.screenType[0] =
                    Hawk.get("key_woba_error_screen_type")
            else if (Hawk.contains("key_woba_error_recovery_type"))
                mErrorKeyParcelable!!.errorType[0] =
                    Hawk.get("key_woba_error_recovery_type")
        }
        mErrorKeyParcelable?.apply {
            // The code line shows only when the first characteristic key is numeric or contains a
            // dash: "105" or "E-12" fill the refer_error_code text, while "timeout" hides the
            // view; an empty list leaves the view as laid out.
            if (localCharactersticKeys.size > 0 && requireView().findViewById<View>(R.id.tv_error_code_text) != null
            ) {
                if (localCharactersticKeys[0].contains("-") || localCharactersticKeys[0].toIntOrNull() != null) {
                    requireView().findViewById<TextView>(R.id.tv_error_code_text).text =
                        String.format(
                            getString(R.string.refer_error_code),
                            localCharactersticKeys[0]
                        )
                } else {
                    requireView().findViewById<TextView>(R.id.tv_error_code_text).visibility =
                        View.GONE
                }

            }

        }
        if (mErrorKeyParcelable != null)
            presenter.handleDisplay(mErrorKeyParcelable!!)

        // Each of the six views handled in onClick must exist in the layout, since a missing id
        // makes findViewById return null and setting the listener then throws.
        requireView().findViewById<Button>(R.id.btn_generic_error_retry)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_error_later)
            .setOnClickListener(this)

        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.troubleShootButton)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)
            .setOnClickListener(this)
    }

    /**
     * Progress stays visible until hideProgress is called.
     */
    override fun handleCreateNetwork() {
        showProgress(true)
        presenter.doCreateNetwork()

    }

    /**
     * Only a disabled location reaches the presenter; true does nothing.
     */
    override fun isLocationEnable(enabled: Boolean) {
        if (!enabled)
            presenter.handleLocationEnable()
    }

    /**
     * The first call builds the timer; any later call cancels and starts the same timer again, so
     * the five-second countdown restarts from the latest call.
     */
    override fun logOutSuccess() {
        mIsLogOut = true
        if (mCountDownNetwork == null) {
            handleSwitchCounter()
        }
        mCountDownNetwork?.cancel()
        mCountDownNetwork?.start()
    }

    /**
     * Without an activity the SSID is null but isNotConnectedToWoba stays false, so the common
     * error path is taken; a real mismatch rewrites the node's current call to WOBA_SCAN before
     * the SSID troubleshoot opens.
     */
    override fun checkConnectionAndShowError(wobaType: WobaApiCallRecordNode) {
        var isNotConnectedToWoba = false

        val currentSSID: String? = activity?.baseContext?.let {
            ArrisUtils.connectedWiFiSSID(
                it
            )
        }
        activity?.let {
            if (currentSSID != Const.WOBA_SSID) {
                isNotConnectedToWoba = true
            }
        }

        if (isNotConnectedToWoba) {
            wobaType.currentCall = WOBAAPITypes.WOBA_SCAN
            presenter.openSSIDMismatchTroubleShoot(wobaType)
        } else {
            presenter.handleCommonError(wobaType)
        }

    }

    /**
     * LOCATION_PERMISSION marks ObCreateWifiFragment as current and asks the host to enable
     * location, and the cast throws unless the host is a WifiObaBaseActivity; every other type
     * ends in loadFragment(ObConnectToNetworkFragment(), false) whichever SSID is connected.
     */
    override fun handleActionType(mWOBAType: WOBAAPITypes) {
        wobaApiCallRecordNode.setCurrentCall(mWOBAType)
        if (wobaApiCallRecordNode.getCurrentCall() === WOBAAPITypes.LOCATION_PERMISSION) {
            navigationListener.wifiOnboardingNavigation.setCurrentFragment(ObCreateWifiFragment())
            (activity as WifiObaBaseActivity).enableLoc()
        } else {
            val currentSSID: String? = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
            if (currentSSID == Const.WOBA_SSID) {
                navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToNetworkFragment(), false)
            } else if (currentSSID != Const.WOBA_SSID) {
                navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToNetworkFragment(), false)
            }
        }

    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * Shows retry and hides troubleshoot whatever visible holds; showTroubleShootButton sets the
     * opposite pair.
     */
    override fun handleViewVisibility(visible: Boolean) {
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility =
            View.VISIBLE

        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility =
            View.GONE
    }

    /**
     * description is a format string whose first placeholder gets Const.WOBA_SSID. A non-empty
     * imageName swaps the composed router picture (table, router, background, cable, indicator)
     * for one SVG resolved for the modem stored under SELECTED_MODEM, and an empty name restores
     * the picture and hides the SVG view.
     */
    override fun updateErrorView(title: String, description: String, imageName: String) {

        val refinedDescription = String.format(description, Const.WOBA_SSID)
        requireView().findViewById<TextView>(R.id.title_text).text = title
        requireView().findViewById<TextView>(R.id.tv_description_text).text = refinedDescription

        if (imageName.isNotEmpty()) {
            val selectedModelID = Hawk.get<String>("SELECTED_MODEM")
            val arrisVM = ArrisApplication.getInstance().appConfigManager
            val pair = arrisVM.resolveImagePath(AppConfigType.TROUBLESHOOTING, imageName, selectedModelID)
            val setupImageView = requireView().findViewById<ImageView>(R.id.setupImageView)
            // The coroutine is dispatched to the main queue, so the visibility changes below are
            // applied before the bitmap arrives; the returned Job is not kept.
            showSVGImage(pair, setupImageView)
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE


        } else {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.cable_icon).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.indicator_icon).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        }
    }

    // second of the pair tells whether the SVG is bundled in assets or stored as a file
    private fun showSVGImage(path: Pair<String, Boolean>, imageView: ImageView): Job {
        // A false flag reads the SVG from a file and true reads it from assets; a null bitmap
        // keeps the previous image, though the software layer is still set.
        return CoroutineScope(Dispatchers.Main).launch {
            val bitmap = if (!path.second) ArrisUtils.getSVGBitmapFromFile(path.first) else ArrisUtils.getSVGBitmapFromAssets(path.first)
            if (bitmap != null)
            imageView.setImageBitmap(bitmap)
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }


    override fun hideProgress() {
        showProgress(false)
    }

    /**
     * Replaces the generic layout with the troubleshoot layout and relabels the continue button as
     * proceed, which still calls presenter.clickContinue. The steps are rendered as HTML in a
     * WebView with JavaScript on and no base URL; CheckForWifiConnect switches back to the generic
     * layout while Wi-Fi is disconnected.
     */
    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
        requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_text_troubleshoot).text = title
        requireView().findViewById<Button>(R.id.btn_generic_error_retry_ts).text=getString(R.string.proceed)
        requireView().findViewById<Button>(R.id.troubleShootButton).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).isVerticalScrollBarEnabled =
            true
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).settings.javaScriptEnabled =
            true
        val message: String =
            ArrisUtils.updateTroubleShootMessage(context, troubleshootsteps)
        requireView().findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage).loadDataWithBaseURL(
            null,
            message,
            "text/html",
            "utf-8",
            null
        )
    }

    override fun showTroubleShootButton() {
        requireView().findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.GONE
    }

    override fun moveToSettingScreen() {
        wobaApiCallRecordNode.setCurrentCall(WOBAAPITypes.WIFI_DISCONNECTED)

        // refreshes the Wi-Fi connection state
        activity?.let {
            it.baseContext?.let { context ->
                ArrisUtils.connectedWiFiSSID(
                    context
                )
            }
        }

        // The SSID read above serves only to update this flag; when connected the flow moves on,
        // otherwise the error is redrawn from the saved keys.
        if (StateManagerConstants.IS_WIFI_CONNECTED) {
            navigationListener.wifiOnboardingNavigation
                .loadFragment(ObConnectToNetworkFragment(), true)
            return
        } else {
            if (mErrorKeyParcelable != null)
                presenter.handleDisplay(mErrorKeyParcelable!!)
        }
    }

    /**
     * Without fine location permission, it opens this app's details page in system settings so the
     * user can grant it. With permission but location off, it hands over to ObCreateWifiFragment
     * and asks the host to enable location; with both in place nothing happens.
     */
    override fun handleLocationPermisiion() {
        mIsForPermission = true
        if (ContextCompat.checkSelfPermission(
                activity as WifiObaBaseActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            val i = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.calbevel.sbc")
            )
            activity?.startActivity(i)
        } else if (activity?.let { !ArrisUtils.isLocationEnabled() }!! && activity is WifiObaBaseActivity) {
            navigationListener.wifiOnboardingNavigation.setCurrentFragment(ObCreateWifiFragment())
            (activity as WifiObaBaseActivity).enableLoc()
        }
    }

    /**
     * Always loads ObConnectToNetworkFragment, whatever call type is passed.
     */
    override fun checkSameSSID(wobaScan: WOBAAPITypes) {
        navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToNetworkFragment(), false)
    }

    /**
     * Blocks Wi-Fi switching and sets the logout flag, but unlike logOutSuccess starts no timer.
     */
    override fun requestLogOut() {
        navigationListener.wifiOnboardingNavigation.blockWifiSwithing(true)
        mIsLogOut = true
    }

    /**
     * Uses the same numeric-or-dash rule as setupViews. Neither path makes the view visible again,
     * so after a hidden code a later numeric code sets text on a view that stays gone.
     */
    override fun setErroCode(errorCode: String) {
        mErrorKey = errorCode
        if (errorCode.contains("-") || errorCode.toIntOrNull() != null) {
            requireView().findViewById<TextView>(R.id.tv_error_code_text).text =
                String.format(
                    getString(R.string.refer_error_code),
                    errorCode
                )
        } else {
            requireView().findViewById<TextView>(R.id.tv_error_code_text).visibility =
                View.GONE
        }
    }

    /**
     * Margins are given in dp and turned into pixels by toDp, so 60 dp at density 2.0 becomes 120
     * px; both buttons then show, as continue and change-name.
     */
    override fun handleDuplicateCase() {
        val constraintLayoutParams =
            requireView().findViewById<ImageView>(R.id.setupImageView).layoutParams as ConstraintLayout.LayoutParams
        val routerLayoutParams =
            requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon).layoutParams as ConstraintLayout.LayoutParams
        constraintLayoutParams.bottomMargin = 60.toDp(requireContext())
        routerLayoutParams.height = 100.toDp(requireContext())
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).setText(getString(R.string.continue_button))
        requireView().findViewById<Button>(R.id.btn_generic_error_later).visibility = VISIBLE
        requireView().findViewById<Button>(R.id.btn_generic_error_later)
            .setText(getString(R.string.change_max_network_name))
        requireView().findViewById<Button>(R.id.btn_generic_error_retry).visibility = VISIBLE

    }

    /**
     * Turns this dp value into whole pixels: applyDimension multiplies by density and toInt
     * truncates, so 100 at density 2.625 gives 262.5 and then 262.
     */
    fun Int.toDp(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * On the onboarding SSID, it logs in with the login constants from Const as WOBA_LOGIN; on any
     * other SSID it reports a WOBA_SCAN mismatch, unless the logout flag is set.
     */
    override fun checkForTheSSID() {
        val currentSSID: String? = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }

        if(activity!=null && Const.WOBA_SSID==currentSSID){
            presenter.performLogin(Const.WOBA_LOGIN_USERNAME,Const.WOBA_LOGIN_PASSWORD,WOBAAPITypes.WOBA_LOGIN)
        }else if (!mIsLogOut) {
            presenter.ssidMismatchError(WOBAAPITypes.WOBA_SCAN)
        }

    }

    /**
     * Cancelling keeps onFinish from navigating; a later logOutSuccess restarts the countdown.
     */
    override fun stop() {
        mCountDownNetwork?.cancel()
    }

    // after five seconds stops all pending calls and moves on to the auto-connect screen
    private fun handleSwitchCounter() {

        // Ticks are ignored, and Const.PROGRESS_THOUSAND only sets the tick interval; all the work
        // happens in onFinish after 5000 ms.
        mCountDownNetwork = object : CountDownTimer(5000, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                presenter?.disconnectAllCalls()
                presenter?.disconnectWifiConnect()
                presenter?.disconnectScanning()
                showProgress(false)
                presenter.disconnectScanning()
                val lastFragment = ObAutoConnectToMainApFragment()
                // The name check keeps the auto-connect screen from being loaded again when it is
                // already displayed.
                if (navigationListener.wifiOnboardingNavigation.getFragmentDisplay() != "ObAutoConnectToMainApFragment") {
                    navigationListener.wifiOnboardingNavigation.setCurrentFragment(lastFragment)
                    navigationListener.wifiOnboardingNavigation.loadFragment(lastFragment, true)
                }
            }
        }



    }

    /**
     * A non-empty helpUrl is appended to CommonWebPageUrls.mainUrl and shown in a child dialog
     * with the help icon made visible; null or empty only hides the icon.
     */
    override fun openHelpDialog(helpUrl: String?) {
            if (helpUrl != null && helpUrl.isNotEmpty()) {
                if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
                    requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                        VISIBLE

                val helpDialogFragment =
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + helpUrl)
                helpDialogFragment.show(
                    childFragmentManager.beginTransaction(),
                    ObCreateWifiErrorFragment::class.java.name
                )
            } else {
                if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
                    requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility =
                        INVISIBLE
            }

    }

    override fun hidehelpIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = INVISIBLE
    }

    /**
     * The SSID read refreshes IS_WIFI_CONNECTED. While disconnected, an open troubleshoot panel is
     * closed back to the generic layout, and otherwise the error is redrawn from the saved keys;
     * once connected, the flow moves on.
     */
    override fun CheckForWifiConnect() {
        context?.let { ArrisUtils.connectedWiFiSSID(it) }

        if (!StateManagerConstants.IS_WIFI_CONNECTED) {
            if (requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility == VISIBLE) {
                requireView().findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.generic_layout).visibility =
                    VISIBLE
            } else {
                presenter.handleDisplay(mErrorKeyParcelable!!)
            }
        } else {
            navigationListener.wifiOnboardingNavigation
                .loadFragment(ObConnectToNetworkFragment(), false)
        }

    }

    /**
     * The passed SSID is not used; a fresh WOBA_SCAN node is handed to handleWifiConnection, which
     * reads the SSID again and leaves the field node unchanged.
     */
    override fun isNetworkSwtich(currentSSID: String) {
        if (mIsLogOut) {
            return
        } else {
            val wobaApiCallRecordNode = WobaApiCallRecordNode()
            wobaApiCallRecordNode.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
            handleWifiConnection(wobaApiCallRecordNode)
        }
    }

    override fun updateEventAttributes() {

    }

    /**
     * Returns true on the onboarding SSID, and also when the fragment has no activity; otherwise
     * it opens the SSID troubleshoot with the given node and returns false.
     */
    override fun handleWifiConnection(mWOBAType: WobaApiCallRecordNode): Boolean {
        val currentSSID: String? =
            activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (activity != null && currentSSID != Const.WOBA_SSID) {
            stopScanningHandler()
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
            return false
        }
         return  true
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

    }

    override fun addEventAttributes(
        screenName: String,
        action: String
    ) {


    }

    override fun countToHandleScan() {

    }
    /**
     * The W21 and mesh variants differ only in the drawable set on the single router icon.
     */
    override fun updateWOBAW21Views() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
            .setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        requireView().findViewById<AppCompatImageView>(R.id.img_single_router_icon)
            .setImageResource(R.drawable.ic_dash_green)
    }

    override fun handleButtonVisibility(retryBtn: String, cancelBtn: String) {
    }

    override fun stopScanningHandler() {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(s: String?) {
    }

}

/*
 * Shows the firmware-check error screen of the Wi-Fi onboarding flow and hands every decision to
 * ObFirmwareCheckPresenter. setupViews first collects the error keys, from the fragment arguments
 * or else from Hawk storage, and passes them to the presenter. The presenter then calls back into
 * the view methods here (updateErrorView, setErroCode, showTroubleShootScreen, openHelpDialog) to
 * fill in the title, description, error code, image and troubleshoot panel. Button clicks go back
 * to the presenter through onClick. The connected SSID is compared with Const.WOBA_SSID to choose
 * between the SSID-mismatch troubleshoot, the error handling, or moving on to
 * ObConnectToNetworkFragment.
 */
package com.calbevel.sbc.woba.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.SystemClock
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
import com.calbevel.sbc.mvp.model.wobamodel.ObFirmwareCheckModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObFirmwareCheckPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObFirmwareCheckView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ScreenFirmwareErrorFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The annotation names the model, presenter and screen-map entry classes that belong with this
 * screen.
 */
@MvpContract(
    model = ObFirmwareCheckModel::class, presenter = ObFirmwareCheckPresenter::class,
    screenMapEntry = ScreenFirmwareErrorFragment::class
)
/**
 * Acts both as the presenter's view and as the Wi-Fi switch listener. The two layout panels,
 * generic_layout and troubleShoot_layout, are swapped by showing one and hiding the other.
 */
class ObCheckFirmwareErrorFragment : MvpBaseFragment<ObFirmwareCheckModel, ObFirmwareCheckView, ObFirmwareCheckPresenter>(),
    ObFirmwareCheckView, WifiSwtchEventListener {
    /**
     * Assigned in setupViews. handleActionType and CheckForWifiConnect dereference it with !!, so
     * they must only run after setupViews.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null
    /**
     * Elapsed-realtime timestamp, in ms, of the last help-dialog call that got past the 2000 ms
     * debounce. Because it starts at 0, the first call passes.
     */
    private var mLastClickTime = 0L
    /**
     * Holds the last code given to setErroCode and is passed to callCustomerSupport. It stays
     * empty until the presenter sets a code.
     */
    var mErrorKey: String = ""
    /**
     * Only handleActionType writes this node. It records the latest action type.
     */
    var wobaApiCallRecordNode = WobaApiCallRecordNode()

    override fun layoutResId(): Int = R.layout.generic_error_screen_woba

    /**
     * The ssid argument is not used. A fresh node marked WOBA_SCAN is checked by handleConnection,
     * and its boolean result is discarded, so the only effect is the mismatch troubleshoot when
     * the SSID differs.
     */
    override fun isNetworkSwtich(ssid: String) {
        val calNode = WobaApiCallRecordNode()
        calNode.currentCall = WOBAAPITypes.WOBA_SCAN

        handleConnection(calNode)
    }

    override fun setupViews() {
        presenter.updateViews()

        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObCheckFirmwareErrorFragment.alias)

        // Clears the navigation's current fragment and records this screen's name as the displayed
        // one.
        navigationListener.wifiOnboardingNavigation.setCurrentFragment(null)
        navigationListener.wifiOnboardingNavigation.fragmentDisplay = "ObCheckFirmwareErrorFragment"
        presenter.resetErrorCounter()
        // For router type "W11", the table, cable, indicator, router and background images are
        // hidden and the middle router icon is shown instead. Each lookup is null-checked, so a
        // layout without that view is skipped.
        if (ArrisUtils.getRouterType().equals("W11")) {
            if (requireView().findViewById<View>(R.id.img_single_router_icon) != null) {
                (requireView().findViewById<View>(R.id.img_single_router_icon) as AppCompatImageView).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<View>(R.id.cable_icon) != null) {
                (requireView().findViewById<View>(R.id.cable_icon) as AppCompatImageView).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<View>(R.id.indicator_icon) != null) {
                (requireView().findViewById<View>(R.id.indicator_icon) as AppCompatImageView).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<View>(R.id.table_base) != null) {
                (requireView().findViewById<View>(R.id.table_base) as AppCompatImageView).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<View>(R.id.imGroupRouterBackGround) != null) {
                (requireView().findViewById<View>(R.id.imGroupRouterBackGround) as AppCompatImageView).setVisibility(
                    View.GONE
                )
            }
            if (requireView().findViewById<View>(R.id.img_single_router_icon_middle) != null) {
                val shipImageView =
                    requireView().findViewById<View>(R.id.img_single_router_icon_middle) as AppCompatImageView
                shipImageView.setVisibility(View.VISIBLE)
            }
        }
        // When arguments exist, they must hold a "keyErrorValues" parcelable. The !! throws if it
        // is absent.
        val bundle = arguments

        if (bundle != null) {
            mErrorKeyParcelable = bundle.getParcelable("keyErrorValues")!!
        } else {
            mErrorKeyParcelable = ErrorKeyParcelable()
            if (Hawk.contains("key_woba_error_service")) {
                mErrorKeyParcelable!!.localServicesKeys[0] = Hawk.get<Any>(
                    "key_woba_error_service"
                ) as String
            } else if (Hawk.contains("key_woba_error_character")) {
                mErrorKeyParcelable!!.localCharactersticKeys[0] = Hawk.get<Any>(
                    "key_woba_error_character"
                ) as String
            } else if (Hawk.contains("key_woba_error_screen_type")) {
                mErrorKeyParcelable!!.screenType[0] = Hawk.get<Any>(
                    "key_woba_error_screen_type"
                ) as String
            } else if (Hawk.contains("key_woba_error_recovery_type")) {
                mErrorKeyParcelable!!.errorType[0] =
                    Hawk.get<Any>("key_woba_error_recovery_type") as String
            }
        }
        // The presenter picks the error content from these keys and calls back updateErrorView and
        // setErroCode.
        if (presenter != null) presenter.handleDisplay(mErrorKeyParcelable!!)
        // The fragment itself is the click listener for every button, and onClick dispatches by
        // view id.
        if (requireView().findViewById<View>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<View>(R.id.btn_generic_error_retry).setOnClickListener(this)
        }
        if (requireView().findViewById<View>(R.id.btn_generic_error_retry) != null) {
            requireView().findViewById<View>(R.id.btn_generic_error_retry_ts)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<View>(R.id.troubleShootButton) != null) {
            requireView().findViewById<View>(R.id.troubleShootButton)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<View>(R.id.btn_generic_troubleshoot) != null) {
            requireView().findViewById<View>(R.id.btn_generic_troubleshoot)
                .setOnClickListener(this)
        }
        if (requireView().findViewById<View>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<View>(R.id.txtNeedHelp)
                .setOnClickListener(this)
        }
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    /**
     * Reads the SSID only when attached to an activity. If attached and the SSID differs from
     * Const.WOBA_SSID, including a null read, the node is retagged WOBA_SCAN and the mismatch
     * troubleshoot opens. With no activity, mWobaSSID stays null but the first condition fails, so
     * handleTheError runs instead.
     */
    override fun checkConnectionAndShowError(wOBAType: WobaApiCallRecordNode) {
        var mWobaSSID: String? = null
        val activity = activity
        val context = activity?.baseContext

        if (activity != null && context != null) {
            mWobaSSID = ArrisUtils.connectedWiFiSSID(context)
        }

        if (activity != null && mWobaSSID != Const.WOBA_SSID) {
            wOBAType.currentCall = WOBAAPITypes.WOBA_SCAN
            if (presenter != null) presenter.openSSIDMismatchTroubleShoot(wOBAType)
        } else {
            if (presenter != null) presenter.handleTheError(wOBAType)
        }
    }

    /**
     * Stores the type first. For WIFI_DISCONNECTED, the SSID lookup's return value is ignored and
     * StateManagerConstants.IS_WIFI_CONNECTED is read afterwards. If it is still false, the error
     * is redisplayed and the screen stays. In every other case the flow moves to
     * ObConnectToNetworkFragment.
     */
    override fun handleActionType(mWOBAType: WOBAAPITypes) {
        wobaApiCallRecordNode.currentCall = mWOBAType
        if (mWOBAType === WOBAAPITypes.WIFI_DISCONNECTED) {
            ArrisUtils.connectedWiFiSSID(activity!!)
            if (!StateManagerConstants.IS_WIFI_CONNECTED) {
                presenter.handleDisplay(mErrorKeyParcelable!!)
                return
            }
        }

        navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToNetworkFragment(), false)
    }

    /**
     * Repeats the SSID lookup on every resume and discards the result. It is skipped when the
     * activity or the presenter is missing.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null && presenter != null) {
            ArrisUtils.connectedWiFiSSID(requireActivity())
        }
    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * The visible argument is ignored. This always shows retry and hides troubleshoot, the reverse
     * of showTroubleShootButton.
     */
    override fun handleViewVisibility(visible: Boolean) {
        if (requireView().findViewById<View>(R.id.btn_generic_error_retry) != null) {
            (requireView().findViewById<View>(R.id.btn_generic_error_retry) as Button).visibility =
                View.VISIBLE
        }
        if (requireView().findViewById<View>(R.id.btn_generic_troubleshoot) != null) {
            (requireView().findViewById<View>(R.id.btn_generic_troubleshoot) as Button).visibility =
                View.GONE
        }
    }

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
    }

    override fun handleProgress(progress: Int) {
        // unused
    }

    override fun addEventAttributes(key: String, value: String) {
        // unused
    }

    /**
     * Switches from the generic panel to the troubleshoot panel. The retry_ts button is relabelled
     * "proceed", and title fills the troubleshoot title.
     */
    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
        if (requireView().findViewById<View>(R.id.troubleShoot_layout) != null) {
            (requireView().findViewById<View>(R.id.troubleShoot_layout) as ConstraintLayout).setVisibility(
                View.VISIBLE
            )
        }
        if (requireView().findViewById<View>(R.id.generic_layout) != null) {
            (requireView().findViewById<View>(R.id.generic_layout) as ConstraintLayout).setVisibility(
                View.GONE
            )
        }
        if (requireView().findViewById<View>(R.id.title_text_troubleshoot) != null) {
            (requireView().findViewById<View>(R.id.title_text_troubleshoot) as TextView).visibility =
                View.VISIBLE
        }
        if (requireView().findViewById<View>(R.id.title_text_troubleshoot) != null) {
            (requireView().findViewById<View>(R.id.title_text_troubleshoot) as TextView).text = title
        }
        if (requireView().findViewById<View>(R.id.btn_generic_error_retry_ts) != null) {
            (requireView().findViewById<View>(R.id.btn_generic_error_retry_ts) as Button).text =
                getString(R.string.proceed)
        }
        if (requireView().findViewById<View>(R.id.troubleShootButton) != null) {
            (requireView().findViewById<View>(R.id.troubleShootButton) as Button).visibility =
                View.VISIBLE
        }
        (requireView().findViewById<View>(R.id.errorRecyclerView_troubleshootmessage) as WebView).isVerticalScrollBarEnabled =
            true
        (requireView().findViewById<View>(R.id.errorRecyclerView_troubleshootmessage) as WebView).getSettings()
            .setJavaScriptEnabled(true)
        // The HTML built from the troubleshoot steps by ArrisUtils.updateTroubleShootMessage is
        // loaded with a null base URL, with scrolling and JavaScript enabled just above.
        if (requireView().findViewById<View>(R.id.errorRecyclerView_troubleshootmessage) != null) {
            val errortvtextdata: String =
                ArrisUtils.updateTroubleShootMessage(context, troubleshootsteps)
            (requireView().findViewById<View>(R.id.errorRecyclerView_troubleshootmessage) as WebView).loadDataWithBaseURL(
                null,
                errortvtextdata,
                "text/html",
                "utf-8",
                null
            )
        }
    }

    /**
     * Swaps the buttons the other way from handleViewVisibility: troubleshoot becomes visible and
     * retry is hidden.
     */
    override fun showTroubleShootButton() {
        if (requireView().findViewById<View>(R.id.btn_generic_troubleshoot) != null) {
            (requireView().findViewById<View>(R.id.btn_generic_troubleshoot) as Button).visibility =
                View.VISIBLE
        }
        if (requireView().findViewById<View>(R.id.btn_generic_error_retry) != null) {
            (requireView().findViewById<View>(R.id.btn_generic_error_retry) as Button).visibility =
                View.GONE
        }
    }

    override fun stopOrRestartApiCalls(isRestart: Boolean) {
        // unused
    }

    /**
     * The version string is not used. Any reported upgrade simply makes the presenter start a
     * rescan.
     */
    override fun upgradedFirmwareVersion(upgradedFirmwareVersion: String) {
        presenter.startRescan()
    }

    override fun stopScreenTimer() {
        // unused
    }

    override fun updateEventAttributes() {
        // unused
    }

    override fun onClick(v: View?) {
        // Ignore clicks when view is not available
        if (v == null) return

        // ---------- Primary / Retry buttons ----------
        if (v.id == R.id.btn_generic_error_retry || v.id == R.id.btn_generic_error_retry_ts) {
            presenter?.handleRetryButtonEvent()
            return
        }

        // ---------- Contact customer support ----------
        if (v.id == R.id.troubleShootButton) {
            // mErrorKey is whatever setErroCode stored last, or an empty string if no code was
            // ever set.
            presenter?.callCustomerSupport(mErrorKey)
            return
        }

        // ---------- Troubleshoot ----------
        if (v.id == R.id.btn_generic_troubleshoot) {
            presenter?.showTroubleShootScreen()
            return
        }

        // ---------- Need help / Learn more ----------
        if (v.id == R.id.txtNeedHelp) {
            presenter?.handleHelpDialog()
            return
        }
    }

    override fun updateErrorView(title: String, description: String, errorImageName: String) {
        // description is used as a format string with Const.WOBA_SSID as its single argument. A
        // "%s" is replaced by that SSID, text without specifiers passes through unchanged, and a
        // specifier of another type such as "%d" throws.
        val errorDesc = String.format(description, Const.WOBA_SSID)
        if (requireView().findViewById<View>(R.id.title_text) != null) {
            (requireView().findViewById<View>(R.id.title_text) as TextView).text = title
        }
        if (requireView().findViewById<View>(R.id.tv_description_text) != null) {
            (requireView().findViewById<View>(R.id.tv_description_text) as TextView).text =
                errorDesc
        }

        // With an image name, the path is resolved for TROUBLESHOOTING and the modem stored under
        // "SELECTED_MODEM", which must be present for the non-null String. The router illustration
        // is hidden and setupImageView is shown. An empty name restores the illustration and hides
        // setupImageView.
        if (!errorImageName.isNullOrEmpty()) {
            val modelName: String = Hawk.get("SELECTED_MODEM")

            val imagePair: Pair<String, Boolean> = ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.TROUBLESHOOTING, errorImageName, modelName)
            showSVGImage(
                imagePair,
                requireView().findViewById<View>(R.id.setupImageView) as ImageView
            )

            (requireView().findViewById<View>(R.id.table_base) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.img_single_router_icon) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.imGroupRouterBackGround) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.cable_icon) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.indicator_icon) as AppCompatImageView).visibility =
                View.INVISIBLE
            (requireView().findViewById<ImageView>(R.id.setupImageView)).visibility = View.VISIBLE
        } else {
            (requireView().findViewById<View>(R.id.table_base) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<View>(R.id.img_single_router_icon) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<ImageView>(R.id.setupImageView)).visibility =
                View.INVISIBLE
            (requireView().findViewById<View>(R.id.imGroupRouterBackGround) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<View>(R.id.cable_icon) as AppCompatImageView).visibility =
                View.VISIBLE
            (requireView().findViewById<View>(R.id.indicator_icon) as AppCompatImageView).visibility =
                View.VISIBLE
        }
    }

    // The pair's second value tells whether the SVG is read from assets or from a file
    private fun showSVGImage(imagePair: Pair<String, Boolean>, imageView: ImageView) =
        CoroutineScope(Dispatchers.Main).launch {
            // Runs on the main dispatcher. false reads the SVG from a file path and true reads it
            // from assets.
            val bitmap = if (!imagePair.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePair.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePair.first)
            }
            // A null bitmap leaves the view's previous image in place. The software layer is set
            // in either case.
            bitmap?.let {
                imageView.setImageBitmap(it)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * The code label is hidden when the code has no '-' and its trimmed form is not an integer.
     * For example, "ABC" and "" are hidden, while "42", " 42 " and "E-12" are written through the
     * refer_error_code format. The show branch only sets the text and leaves visibility unchanged.
     */
    override fun setErroCode(mErrorCode: String) {
        mErrorKey = mErrorCode
        if (!mErrorCode.contains("-") && mErrorCode.trim()
                .toIntOrNull() == null
        ) {

            if (requireView().findViewById<View>(R.id.tv_error_code_text) != null) {
                (requireView().findViewById<View>(R.id.tv_error_code_text) as TextView).visibility =
                    View.GONE
            }
        } else {
            if (requireView().findViewById<View>(R.id.tv_error_code_text) != null) {
                (requireView().findViewById<View>(R.id.tv_error_code_text) as TextView).text =
                    String.format(
                        getString(R.string.refer_error_code),
                        mErrorCode
                    )
            }
        }
    }

    /**
     * Puts the router image into the single-router icon.
     */
    override fun updateWOBAW21Views() {
        (requireView().findViewById<View>(R.id.img_single_router_icon) as AppCompatImageView).setImageResource(
            R.drawable.ic_woba_router_image
        )
    }

    /**
     * Puts the ic_dash_green drawable into the single-router icon.
     */
    override fun updateWOBAMeshViews() {
        (requireView().findViewById<View>(R.id.img_single_router_icon) as AppCompatImageView).setImageResource(
            R.drawable.ic_dash_green
        )
    }

    /**
     * Checks ACCESS_FINE_LOCATION for the host activity. The !! throws if the fragment is
     * detached.
     */
    override fun checkForLocationPermission(): Boolean {
        return activity!!.checkCallingOrSelfPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True only when the connected SSID equals Const.WOBA_SSID. The !! requires an attached
     * activity.
     */
    override fun getNetworkSwtich(): Boolean {
        return ArrisUtils.connectedWiFiSSID(activity!!) == Const.WOBA_SSID
    }

    override fun openHelpDialog(url: String?) {
        // Debounce: with a last accepted call at 10000 ms, a call at 11500 returns early (1500 <
        // 2000) and one at 12000 proceeds. The timestamp is updated even when url turns out empty.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000L) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        // A non-empty url shows the help icon and opens HelpDialogFragment on
        // CommonWebPageUrls.mainUrl + url. A null or empty url hides the icon instead.
        if (url != null && !url.isEmpty()) {
            if (requireView().findViewById<View>(R.id.txtNeedHelp) != null) {
                (requireView().findViewById<View>(R.id.txtNeedHelp) as AppCompatImageView).visibility = View.VISIBLE
            }
            HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + url).show(
                childFragmentManager.beginTransaction(),
                ObCheckExtenderErrorFragment::class.java.name
            )
        } else {
            if (requireView().findViewById<View>(R.id.txtNeedHelp) != null) {
                (requireView().findViewById<View?>(R.id.txtNeedHelp) as AppCompatImageView).visibility =
                    View.INVISIBLE
            }
        }
    }

    override fun hidehelpIcon() {
        (requireView().findViewById<View>(R.id.txtNeedHelp) as AppCompatImageView).visibility = View.INVISIBLE
    }

    /**
     * Refreshes the connection state, then reads IS_WIFI_CONNECTED. When disconnected, a visible
     * troubleshoot panel is swapped back to the generic panel, and otherwise the presenter
     * redisplays the error. When connected, the flow moves to ObConnectToNetworkFragment.
     */
    override fun CheckForWifiConnect() {
        context?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (!StateManagerConstants.IS_WIFI_CONNECTED) {
            if ((requireView().findViewById<View>(R.id.troubleShoot_layout) as ConstraintLayout).visibility == View.VISIBLE) {
                if (requireView().findViewById<View>(R.id.troubleShoot_layout) != null) {
                    (requireView().findViewById<View>(R.id.troubleShoot_layout) as ConstraintLayout).visibility =
                        View.GONE
                }
                if (requireView().findViewById<View>(R.id.generic_layout) != null) {
                    (requireView().findViewById<View>(R.id.generic_layout) as ConstraintLayout).visibility =
                        View.VISIBLE
                }
            } else {
                if (presenter != null) presenter.handleDisplay(mErrorKeyParcelable!!)
            }
        } else {
            navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToNetworkFragment(), false)
        }
    }

    /**
     * Returns false and opens the mismatch troubleshoot only when an activity is attached and the
     * SSID differs from Const.WOBA_SSID. A detached fragment returns true without checking.
     */
    private fun handleConnection(calNode: WobaApiCallRecordNode): Boolean {
        var mwobaSSID: String? = null
        val activity = activity
        val context = activity?.baseContext

        if (activity != null && context != null) {
            mwobaSSID = ArrisUtils.connectedWiFiSSID(context)
        }

        if (activity != null && mwobaSSID != Const.WOBA_SSID) {
            presenter.openSSIDMismatchTroubleShoot(calNode)
            return false
        }

        return true
    }
}

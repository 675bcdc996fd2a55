/*
 * Runs the error screen shown when registering a device fails during Wi-Fi onboarding, acting as
 * the view of the model–presenter pair that the MvpContract annotation names. setupViews reads an
 * ErrorKeyParcelable from the arguments, hands it to the presenter, starts a device-info fetch and
 * binds the buttons to onClick, which passes each tap to the presenter. The presenter then calls
 * back into methods such as updateErrorView, setErroCode, showTroubleShootScreen and
 * openHelpDialog to fill in the shared layout. handleActionType records the pending action in
 * wobaApiCallRecordNode and often sends the user to system settings. onResume reads that record to
 * decide whether to recheck the Wi-Fi link or move on to the network connection screen.
 */
package com.calbevel.sbc.woba.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObRegisteringDevicePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObRegisteringDeviceView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.screenmap.ObRegisteringDeviceError
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.utils.ArrisErrorKeyUtils
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Binds this fragment to its model, its presenter and its screen map entry, which MvpBaseFragment
 * uses to build the presenter referred to throughout.
 */
@MvpContract(
    model = ObRegisteringDeviceModel::class,
    presenter = ObRegisteringDevicePresenter::class,
    screenMapEntry = ObRegisteringDeviceError::class
)
class ObRegisteringDeviceErrorFragment :
    MvpBaseFragment<ObRegisteringDeviceModel, ObRegisteringDeviceView, ObRegisteringDevicePresenter>(
    ),
    ObRegisteringDeviceView {
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Holds the last action type set by handleActionType so that onResume can react once the user
     * comes back from a settings screen.
     */
    var wobaApiCallRecordNode: WobaApiCallRecordNode = WobaApiCallRecordNode()
    /**
     * Kept after setupViews so that CheckForWifiConnect can show the same error again; that path
     * asserts it is non-null.
     */
    private var mErrorKeyParcelable: ErrorKeyParcelable? = null
    private var mBundle: Bundle? = null

    /**
     * These and the later empty overrides are view callbacks that have no visible effect on this
     * screen.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {}

    override fun removeWifiDisconnection() {
    }


    override fun removeRunningCounter() {
    }

    override fun updateEventAttributes() {}
    /**
     * Filled by setErroCode and sent with a customer support tap; until setErroCode runs, it keeps
     * its initial value.
     */
    var mErrorKey: String = ""

    override fun addEventAttributes(key: String, value: String) {
    }

    /**
     * Both retry buttons, the one on the generic layout and the one on the troubleshoot layout,
     * lead to the same presenter retry; a null view or an unlisted id does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            when {
                view.id == R.id.btn_generic_error_retry || view.id == R.id.btn_generic_error_retry_ts -> {
                    presenter.handleRetry()
                }
                view.id == R.id.troubleShootButton -> {
                    presenter.callCustomerSupport(mErrorKey)
                }
                view.id == R.id.btn_generic_troubleshoot -> {
                    presenter.showTroubleShootScreen()
                }
                view.id == R.id.txtNeedHelp -> {
                    presenter.handleHelpDialog()
                }
            }
        }
    }

    override fun layoutResId(): Int = R.layout.generic_error_screen_woba

    override fun setupViews() {

        // The presenter updates and resets the screen first, so the error values set up next and
        // the argument-driven display are applied on a fresh state.
        presenter.updateViews()
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObRegisteringDeviceErrorFragment.alias)

        presenter?.resetErrorScreen()

        activity?.applicationContext?.let {
            ArrisUtils.initializeErrorValues(it)
        }

        // When arguments exist, they must carry a parcelable under keyErrorValues, because it is
        // asserted non-null before the presenter gets it; with no arguments the display step is
        // skipped.
        mBundle = arguments
        if (mBundle != null) {
            mErrorKeyParcelable = mBundle!!.getParcelable("keyErrorValues")
            presenter.handleDisplay(mErrorKeyParcelable!!)
        }
        // The progress indicator is turned on just before the device-info fetch starts.
        showProgress(true)
        presenter.fetchDeviceInfo()

        // Needs the fragment's view to exist already, so setupViews must run after the layout is
        // inflated.
        view!!.apply {
            findViewById<Button>(R.id.btn_generic_error_retry).setOnClickListener(this@ObRegisteringDeviceErrorFragment)
            findViewById<Button>(R.id.btn_generic_error_retry_ts).setOnClickListener(this@ObRegisteringDeviceErrorFragment)
            findViewById<Button>(R.id.troubleShootButton).setOnClickListener(this@ObRegisteringDeviceErrorFragment)
            findViewById<Button>(R.id.btn_generic_troubleshoot).setOnClickListener(this@ObRegisteringDeviceErrorFragment)
            findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this@ObRegisteringDeviceErrorFragment)
        }

    }

    /**
     * The checks run in order. If the shared Wi-Fi flag is false, a disconnect error is shown.
     * Otherwise, if the current SSID differs from Const.WOBA_SSID, the SSID-mismatch path runs.
     * Anything else gets the common error. With no activity, mWifi is null and the mismatch branch
     * is skipped, so that case also falls to the common error.
     */
    override fun checkConnectionAndShowError(mWOBAType: WobaApiCallRecordNode) {

        val mWifi = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }

        when {
            //Check whether Wifi is connected; if not, ask user to connect to Wi-fi.
            !StateManagerConstants.IS_WIFI_CONNECTED -> {
                presenter.handleWifiDisconnectError()
            }

            activity != null && mWifi != Const.WOBA_SSID -> {
                // The record is switched to WOBA_SCAN before the presenter gets it, so the
                // mismatch flow sees a scan as the current call.
                mWOBAType.currentCall = WOBAAPITypes.WOBA_SCAN
                presenter.openSSIDMismatchTroubleShoot(mWOBAType)
            }

            else -> {
                presenter.handleCommonError(mWOBAType)
            }
        }
    }

    /**
     * Requests every time zone with the credentials stored in Hawk and the current token. The
     * callback then passes either the list or a password update to the presenter.
     */
    override fun setTimeZone() {
        val timeZone = ArrisUtils.getTimeZone()
        val callback =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    val arrayList: ArrayList<TimeZoneStaticList>
                    // If responseData is present but its respModel is null, the callback calls
                    // nothing on the presenter.
                    if (response.responseData != null) {
                        if (response.responseData?.respModel != null) {
                            val timeZoneAllBaseModel =
                                (response.responseData?.respModel as TimeZoneAllBaseModel)
                            val timeZoneList: List<TimeZoneStaticList> =
                                timeZoneAllBaseModel.timeZoneStaticList!!
                            // Each entry is cleared in place before it is copied. For example,
                            // three zones arrive and all three reach the presenter with isSelected
                            // false, so none starts out chosen.
                            arrayList = ArrayList()
                            val capacity: Int = timeZoneList.size
                            val count: Int = capacity
                            var `i` = 0
                            while (`i` < count) {
                                val timeZoneList: TimeZoneStaticList = timeZoneList.get(`i`)
                                timeZoneList.isSelected = false
                                arrayList.add(timeZoneList)
                                `i`++
                            }
                            presenter.setTimeZoneMode(
                                arrayList as List<TimeZoneStaticList>,
                                timeZone
                            )
                        }
                    } else if (response.errorData != null) {
                        // An error response is logged first. An error response and a response with
                        // neither data nor error both end in updateLCAPassword.
                        LoggerUtil.loggerErrorResponse(
                            "getTimeZone",
                            response.errorData?.description.toString()
                        )
                        presenter.updateLCAPassword()
                    } else {
                        presenter.updateLCAPassword()
                    }
                }
            }
        DMKBaseLayer.getAllTimeZones(
            UserDetailsUtils.constructUserDetailRequest(
                Hawk.get(Const.AUTH_LCA_EMAIL),
                Hawk.get(
                    Const.AUTH_LCA_PASSWORD
                )
            ),
            UserDetailsUtils.retrieveToken(),
            callback
        )
    }

    /**
     * LOCATION_PERMISSION makes a new instance of this fragment the current one, asks the host
     * activity to turn on location and returns early; the cast requires a WifiObaBaseActivity
     * host. Every other type, NO_INTERNET_CONNECTION included, goes on to open the system Wi-Fi
     * settings.
     */
    override fun handleActionType(mWOBAType: WOBAAPITypes) {
        wobaApiCallRecordNode.currentCall = mWOBAType
        when {
            wobaApiCallRecordNode.currentCall == WOBAAPITypes.LOCATION_PERMISSION -> {
                navigationListener.wifiOnboardingNavigation.currentFragment =
                    ObRegisteringDeviceErrorFragment()
                (activity as WifiObaBaseActivity).enableLoc()
                return
            }
            wobaApiCallRecordNode.currentCall == WOBAAPITypes.NO_INTERNET_CONNECTION -> {
                // The subscription only registers a handler. A true result navigates on and a
                // false one reports an internet error, while the Wi-Fi settings screen opens
                // straight after, whatever the result.
                ArrisUtils.hasInternetConnection().subscribe { hasInternet: Boolean ->
                    if (hasInternet) {
                        presenter.madeNavigation()
                    } else {
                        presenter.errorInternetConnection("")
                    }
                }
            }
        }

        activity?.startActivity(
            Intent(
                Settings.ACTION_WIFI_SETTINGS
            )
        )
    }

    /**
     * Runs again when the user returns from settings. A recorded WOBA_CONNECT rechecks the
     * connection. A recorded LOCATION_PERMISSION moves to ObConnectToNetworkFragment, but only
     * once location is actually on. Any other record changes nothing here.
     */
    override fun onResume() {
        super.onResume()


        when {
            wobaApiCallRecordNode.currentCall == WOBAAPITypes.WOBA_CONNECT -> {
                checkConnectionAndShowError(wobaApiCallRecordNode)
            }
            //Checking location service enabling and disabling
            wobaApiCallRecordNode.currentCall == WOBAAPITypes.LOCATION_PERMISSION && ArrisUtils.isLocationEnabled() -> {
                navigationListener.wifiOnboardingNavigation.loadFragment(
                    ObConnectToNetworkFragment(),
                    true
                )
            }
        }
    }

    /**
     * Only the true case changes the buttons. False leaves them as they are, and
     * showTroubleShootButton applies the opposite pairing.
     */
    override fun handleViewVisibility(isCallCustomerSupport: Boolean) {
        if (isCallCustomerSupport) {
            view!!.findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.GONE
        }
    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * Title and description are always replaced. A non-empty image name is turned into a path
     * using the SELECTED_MODEM value from Hawk, which must be present because of the String cast.
     * That image then takes the place of the default router illustration, and an empty name brings
     * the illustration back.
     */
    override fun updateErrorView(title: String, description: String, image: String) {

        view!!.run {
            findViewById<TextView>(R.id.title_text).text = title
            findViewById<TextView>(R.id.tv_description_text).text = description

            // check for image path and update
            if (image.isNotEmpty()) {
                val modelValue = Hawk.get<String>("SELECTED_MODEM") as String
                val imagePath = ArrisApplication.getInstance().appConfigManager.resolveImagePath(
                    AppConfigType.TROUBLESHOOTING, image, modelValue
                )
                showSVGImage(imagePath, findViewById(R.id.setupImageView))
                findViewById<AppCompatImageView>(R.id.table_base).visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                    View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                    View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.cable_icon).visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE

            } else {
                findViewById<AppCompatImageView>(R.id.table_base).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.imGroupRouterBackGround).visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.img_single_router_icon).visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.cable_icon).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.indicator_icon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE

            }
        }
    }

    /**
     * The flag in the Pair picks the source: false loads the SVG from a file path and true loads
     * it from the app assets. A null bitmap leaves the current image as it is. Callers ignore the
     * returned Job.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val svgBitmap = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            svgBitmap?.let {
                imageView.setImageBitmap(svgBitmap)
            }

            //to show the shadows
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * Swaps the generic layout for the troubleshoot layout and relabels its retry button as
     * proceed. The title falls back to errorTitle only when the steps' title is null, not when it
     * is empty.
     */
    override fun showTroubleShootScreen(
        troubleshootsteps: TroubleshootSteps,
        errorTitle: String?
    ) {
        val mTroubleshootLayout = view!!.findViewById<ConstraintLayout>(R.id.troubleShoot_layout)
        mTroubleshootLayout?.visibility = View.VISIBLE

        val mGenericLayout = view!!.findViewById<ConstraintLayout>(R.id.generic_layout)

        mGenericLayout?.visibility = View.GONE


        view!!.findViewById<TextView>(R.id.title_text_troubleshoot)?.visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.title_text_troubleshoot)?.text =
            troubleshootsteps.title ?: errorTitle

        view!!.findViewById<Button>(R.id.btn_generic_error_retry_ts)?.text =
            getString(R.string.proceed)
        view!!.findViewById<Button>(R.id.troubleShootButton)?.visibility = View.VISIBLE
        view!!.findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)?.isVerticalScrollBarEnabled =
            true
        view!!.findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)?.settings?.javaScriptEnabled =
            true


        if (view!!.findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage) != null) {
            // The styled description takes precedence over the key lookup, and empty strings count
            // as absent. Without a context, the key branch yields an empty page. An empty page is
            // the last resort.
            val mError = when {

                troubleshootsteps.description != null && troubleshootsteps.description!!.isNotEmpty() -> {
                    ArrisUtils.getTroubleShootStyledMessage(troubleshootsteps.description!!)
                }

                troubleshootsteps.key != null && troubleshootsteps.key!!.isNotEmpty() -> {
                    context?.let {
                        ArrisErrorKeyUtils.getTroubleShootMessage(
                            it, troubleshootsteps.key
                        )
                    } ?: ""
                }
                else -> {
                    ""
                }
            }
            // The base URL is null, so the HTML is loaded without a base for resolving relative
            // links.
            view!!.findViewById<WebView>(R.id.errorRecyclerView_troubleshootmessage)
                .loadDataWithBaseURL(null, mError, "text/html", "utf-8", null)
        }
    }

    /**
     * Swaps the retry button for the troubleshoot button on the generic layout.
     */
    override fun showTroubleShootButton() {
        view!!.findViewById<Button>(R.id.btn_generic_troubleshoot).visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.btn_generic_error_retry).visibility = View.GONE
    }

    /**
     * Examples: a code of "E-102" or "404" is shown through the refer_error_code format, while
     * "timeout" or "12a" hides the field. mErrorKey is stored in every case.
     */
    override fun setErroCode(errorCode: String) {
        mErrorKey = errorCode
        // Show the error code only if it contains a hyphen or is numeric
        if (!errorCode.contains("-") && errorCode.toIntOrNull() == null) {
            view!!.findViewById<TextView>(R.id.tv_error_code_text).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_error_code_text).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_error_code_text).text =
                String.format(getString(R.string.refer_error_code), errorCode)
        }
    }

    /**
     * With no activity, the SSID lookup is null and cannot match a non-null ssid, so the result is
     * false.
     */
    override fun isConnectTossid(ssid: String): Boolean {
        val mWifi = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
        return mWifi == ssid
    }

    /**
     * A non-empty path is appended to CommonWebPageUrls.mainUrl and opened in a help dialog,
     * tagged with this class name on the child fragment manager. A null or empty path hides the
     * help icon and opens nothing.
     */
    override fun openHelpDialog(mFAQUrl: String?) {

        if (!mFAQUrl.isNullOrEmpty()) {
            view!!.findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.visibility = View.VISIBLE
            val dialog = HelpDialogFragment.newInstance(CommonWebPageUrls.mainUrl + mFAQUrl)
            dialog.show(childFragmentManager.beginTransaction(), ObRegisteringDeviceErrorFragment::class.java.name)
        } else {
            view!!.findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.visibility = View.INVISIBLE
        }


    }

    override fun hidehelpIcon() {
        view!!.findViewById<AppCompatImageView>(R.id.txtNeedHelp).visibility = View.INVISIBLE
    }

    /**
     * While the Wi-Fi flag is false, the first call moves back from the troubleshoot layout to the
     * generic one and returns. A later call shows the stored error again, which needs the
     * arguments read in setupViews. When Wi-Fi is on, it moves to ObConnectToNetworkFragment,
     * passing false where onResume passes true.
     */
    override fun CheckForWifiConnect() {

        context?.let { ArrisUtils.connectedWiFiSSID(it) }
        when {
            //Check whether Wifi is connected
            !StateManagerConstants.IS_WIFI_CONNECTED -> {
                view!!.findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility.let {
                    if (it == View.VISIBLE) {
                        view!!.findViewById<ConstraintLayout>(R.id.troubleShoot_layout).visibility =
                            View.GONE
                        view!!.findViewById<ConstraintLayout>(R.id.generic_layout).visibility =
                            View.VISIBLE
                        return
                    }
                }
                presenter.handleDisplay(mErrorKeyParcelable!!)
            }
            else -> {
                navigationListener.wifiOnboardingNavigation.loadFragment(
                    ObConnectToNetworkFragment(),
                    false
                )
            }
        }
    }

    /**
     * The cloud type is written to Hawk even without a context; only the SDK restart and the
     * session request depend on one.
     */
    private fun updateUrls(mValue: String) {

        Hawk.put("CLOUD_TYPE", mValue)
        context?.let {
            ArrisApplication.getInstance().initCloudSDK(it, ArrisUtils.constructAWSConfigString())
            presenter.getAwsSession(mValue)
        }
    }

    override fun trackScreenEntry(info: String?) {
    }

    override fun trackScreenExit(info: String?) {
    }

    override fun trackScreenHelp(info: String?) {
    }

    override fun writePhysicalHash() {
    }

    /**
     * Stores the given cloud type and reinitialises the cloud SDK.
     */
    override fun errorHandlingUpdateUrls(cloudType: String) {
        // Unlike updateUrls, this does not ask the presenter for a new session after the SDK
        // restarts.
        Hawk.put("CLOUD_TYPE", cloudType)
        context?.let {
            ArrisApplication.getInstance().initCloudSDK(it, ArrisUtils.constructAWSConfigString())
        }
    }

    override fun handleRouteSetBHInfo() {
    }

    /**
     * This and updateWOBAMeshViews set the same icon view, so whichever runs last decides the
     * image.
     */
    override fun updateWOBAW21Views() {
        view!!.findViewById<AppCompatImageView>(R.id.img_single_router_icon)
            .setImageResource(R.drawable.ic_woba_router_image)
    }

    override fun updateWOBAMeshViews() {
        view!!.findViewById<AppCompatImageView>(R.id.img_single_router_icon)
            .setImageResource(R.drawable.ic_dash_green)
    }
}

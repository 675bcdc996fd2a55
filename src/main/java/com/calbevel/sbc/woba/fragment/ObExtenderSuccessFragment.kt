/*
 * Runs the onboarding screen shown after a device is added, checking that the phone stays on the
 * Wi-Fi network named by Const.WOBA_SSID and handing failures to the presenter's troubleshooting.
 * setupViews starts the flow: it logs the screen, asks the presenter to update views, load screen
 * details and check firmware, and the presenter calls back into uiChanges or the update methods to
 * fill the layout. Network events go through one SSID check that opens SSID-mismatch
 * troubleshooting when the phone is elsewhere. A 20-second timer delays the presenter's
 * routeSetBHInfo call. The mIsModeSet flag silences network-switch errors once this screen starts
 * a deliberate disconnect.
 */
package com.calbevel.sbc.woba.fragment

import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObRegisteringDeviceModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObRegisteringDevicePresenter
import com.calbevel.sbc.mvp.view.wobaview.ObRegisteringDeviceView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.screenMapObExtenderSuccess
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Binds this screen to the registering-device model and presenter, so it implements that shared
 * view contract; many contract callbacks below have no action here.
 */
@MvpContract(model = ObRegisteringDeviceModel::class, presenter = ObRegisteringDevicePresenter::class, screenMapEntry = screenMapObExtenderSuccess::class)
class ObExtenderSuccessFragment :
    MvpBaseFragment<ObRegisteringDeviceModel, ObRegisteringDeviceView, ObRegisteringDevicePresenter>(),
    ObRegisteringDeviceView,
    WifiSwtchEventListener {

    /**
     * Stays null until handleRouteSetBHInfo first runs; after that one instance is reused and
     * restarted rather than rebuilt.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Only accepted help taps update it; starting at 0 lets the first tap through once the device
     * has been up more than two seconds.
     */
    private var mLastClickTime: Long = 0
    /**
     * Set by removeWifiDisconnection and never cleared in this class, so every later
     * network-switch event is ignored.
     */
    private var mIsModeSet = false

    override fun CheckForWifiConnect() {

    }


    /**
     * Only the exact router type "W11" gets its own layout; any other value uses the generic one,
     * and the nullable lookups elsewhere tolerate ids missing from either.
     */
    override fun layoutResId(): Int {
        return if (ArrisUtils.getRouterType() == "W11") R.layout.fragment_pairing_success_woba_w11 else R.layout.fragment_bluetooth_pairing_success_woba
    }


    /**
     * Clears the navigator's current fragment and records this screen's name before the presenter
     * requests run, then asks for the new-satellite-connected screen details and a firmware check.
     */
    override fun setupViews() {
        presenter.updateViews()
        Log.d("Screen_display", "ObExtenderSuccessFragment")
        navigationListener.wifiOnboardingNavigation.currentFragment = null
        navigationListener.wifiOnboardingNavigation.fragmentDisplay = "ObExtenderSuccessFragment"
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObExtenderSuccessFragment.alias)
        presenter?.resetErrorScreen()
        // After onboarding is complete the description shows the check-for-update text; a later
        // uiChanges call overwrites it with the configured subtitle.
        if (StateManagerConstants.is_OBA_Completed) {
            requireView().findViewById<TextView?>(R.id.tv_description_text)?.let {
                requireView().findViewById<TextView>(R.id.tv_description_text)?.text = getString(R.string.check_for_update)
            }
        }
        // The let guard skips wiring when the chosen layout has no help icon.
        requireView().findViewById<AppCompatImageView?>(R.id.need_help)?.let {
            requireView().findViewById<AppCompatImageView>(R.id.need_help)?.setOnClickListener(this)
        }
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_CONNECTED)

        presenter?.checkFirmwareVersion()
    }


    /**
     * The reboot flag and mIsModeSet are set before disconnecting, so the network switch this
     * causes is not reported as an error; navigation then goes to the connect-to-network screen.
     */
    override fun removeWifiDisconnection() {
        StateManagerConstants.isRebootRequired = true
        mIsModeSet = true
        presenter?.disconnectWifi()
        StateManagerConstants.COUNTER_INTERVAL = Const.rescaningScanningTickTimmer
        navigationListener.wifiOnboardingNavigation.loadFragment(ObConnectToNetworkFragment(), true)

    }

    /**
     * Records the event as WIFI_SWITCHED so the troubleshooting flow knows which step failed.
     */
    override fun isNetworkSwtich(ssid: String) {
        if (mIsModeSet) return
        val wobaApiCallRecordNode = WobaApiCallRecordNode()
        wobaApiCallRecordNode.setCurrentCall(WOBAAPITypes.WIFI_SWITCHED)
        handleNetworkCheckError(wobaApiCallRecordNode)
    }

    /**
     * Returns true only when the presenter exists and the phone is on WOBA_SSID, or no activity is
     * attached. Example: connected to "Home", it opens SSID-mismatch troubleshooting and returns
     * false.
     */
    private fun handleNetworkCheckError(wobaApiCallRecordNode: WobaApiCallRecordNode): Boolean {
        if (presenter == null) return false
        val ssid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        return if (activity != null && ssid != Const.WOBA_SSID) {
            presenter?.openSSIDMismatchTroubleShoot(wobaApiCallRecordNode)
            false
        } else true
    }

    /**
     * A wrong network is reported as an SSID mismatch instead of the original error; the common
     * error path runs only when the SSID check passes.
     */
    override fun checkConnectionAndShowError(wobaType: WobaApiCallRecordNode) {
        if (handleNetworkCheckError(wobaType)) {
            presenter?.handleCommonError(wobaType)
        }

    }


    /**
     * Cancel then start restarts the full 20-second window, so repeated calls postpone the
     * backhaul request instead of stacking timers.
     */
    override fun handleRouteSetBHInfo() {
        if (mCountDownTimer == null) {
            setCounterRouterBHInfo()
        }
        mCountDownTimer?.cancel()
        mCountDownTimer?.start()

    }

    /**
     * The timer runs 20,000 ms with 1,000 ms ticks, but onTick does nothing; only onFinish acts.
     */
    private fun setCounterRouterBHInfo() {
        // After 20 seconds, either continue with the backhaul setup or report an SSID mismatch
        mCountDownTimer = object : CountDownTimer(20 * 1000, 1000) {
            override fun onFinish() {
                if (isConnectTossid(Const.WOBA_SSID)) {
                    presenter?.routeSetBHInfo()
                } else {
                    mCountDownTimer?.cancel()
                    val wobaApiCallRecordNode = WobaApiCallRecordNode()
                    // WOBA_SCAN tags the failure for the troubleshooting screen, the same tag
                    // onResume uses.
                    wobaApiCallRecordNode.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
                    presenter?.openSSIDMismatchTroubleShoot(wobaApiCallRecordNode)
                }
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }


    }


    /**
     * Cancels but keeps the instance, so a later handleRouteSetBHInfo restarts the same timer.
     */
    override fun removeRunningCounter() {
        mCountDownTimer?.cancel()
    }

    /**
     * With no attached activity the current SSID is null, so any non-null ssid compares unequal
     * and the result is false.
     */
    override fun isConnectTossid(ssid: String): Boolean {
        val currentSSId = activity?.let { ArrisUtils.connectedWiFiSSID(it) }
        return currentSSId == ssid
    }

    /**
     * Each resume rechecks the network; when the phone has left WOBA_SSID, the pending timer is
     * cancelled so routeSetBHInfo cannot fire, and troubleshooting opens.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val connectedSSID = ArrisUtils.connectedWiFiSSID(activity!!)
            if (connectedSSID != Const.WOBA_SSID) {
                mCountDownTimer?.cancel()
                val wobaApiCallRecordNode = WobaApiCallRecordNode()
                wobaApiCallRecordNode.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
                presenter.openSSIDMismatchTroubleShoot(wobaApiCallRecordNode)
            }
        }
    }




    /**
     * Taps within 2,000 ms of the last accepted one are dropped: taps at 10,000, 11,500 and 12,100
     * ms open, skip, then open, since 12,100 − 10,000 ≥ 2,000.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.need_help -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return
                mLastClickTime = SystemClock.elapsedRealtime()
                // The help page depends on whether onboarding is complete; the dialog is tagged
                // with ObPairRouterSuccessFragment's class name.
                HelpDialogFragment.newInstanceAssests(
                    if (StateManagerConstants.is_OBA_Completed) "file:///android_asset/SuccessfullyConnectedSatelliteWoba.html"
                    else "file:///android_asset/SuccessfullyConnectedWoba.html"
                ).show(
                    childFragmentManager.beginTransaction(), ObPairRouterSuccessFragment::class.java.name
                )

            }
        }
    }


    /**
     * Title and subtitle come straight from the screen detail; the image name is resolved for the
     * modem stored under SELECTED_MODEM into a path plus a flag passed on to showSVGImage.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView?>(R.id.title_text)?.let {
            requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        }
        requireView().findViewById<TextView?>(R.id.tv_description_text)?.let {
            requireView().findViewById<TextView>(R.id.tv_description_text)?.text = screenDetail.subTitle
        }

        val modemName = Hawk.get<String>("SELECTED_MODEM")
        val imagePath = screenDetail.image?.let {
            ArrisApplication.getInstance().appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, modemName)
        }


        // When the resolved path exists as a file, the built-in illustration views are hidden and
        // setupImageView shows the configured image instead.
        if (imagePath != null && File(imagePath.first).exists()) {
            requireView().findViewById<AppCompatImageView?>(R.id.table_base)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.INVISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.satelite_circle_bg)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg)?.visibility = View.INVISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.routerCable)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.routerCable)?.visibility = View.INVISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.router_one)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.router_one)?.visibility = View.INVISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.iv_success_icon)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon)?.visibility = View.INVISIBLE
            }
            requireView().findViewById<ImageView>(R.id.setupImageView)?.let {
                requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility = View.VISIBLE
            }

            showSVGImage(imagePath, requireView().findViewById(R.id.setupImageView))

        } else {


            // Without a usable configured image, the built-in views return; setupImageView is
            // hidden except on the W11 layout, where its visibility is left as is.
            requireView().findViewById<AppCompatImageView?>(R.id.table_base)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.VISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.satelite_circle_bg)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg)?.visibility = View.VISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.routerCable)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.routerCable)?.visibility = View.VISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.router_one)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.router_one)?.visibility = View.VISIBLE
            }
            requireView().findViewById<AppCompatImageView?>(R.id.iv_success_icon)?.let {
                requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon)?.visibility = View.VISIBLE
            }
            if (ArrisUtils.getRouterType() != "W11") {
                requireView().findViewById<ImageView>(R.id.setupImageView)?.let {
                    requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility = View.INVISIBLE
                }
            }

        }
    }

    /**
     * Runs on the main dispatcher. A true flag reads the SVG from assets, false from a file. A
     * null bitmap leaves the view unchanged, but the software layer type is set either way.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val imageBitmap = if (imagePath.second) {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            }
            imageBitmap?.let {
                imageView.setImageBitmap(imageBitmap)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    }

    /**
     * This contract callback, like the other empty ones below, has no action on this screen.
     */
    override fun handleActionType(mWOBAType: WOBAAPITypes) {
    }

    override fun updateErrorView(title: String, description: String, image: String) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    override fun setErroCode(errorKey: String) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun handleCommonError(mRecovery: String) {
    }

    /**
     * Stores the cloud type in Hawk, reinitialises the cloud SDK with a freshly built config, then
     * asks the presenter for a session; with no context only the Hawk write happens.
     */
    private fun updateUrls(mCloudType: String) {
        Hawk.put("CLOUD_TYPE", mCloudType)
        context?.let {
            ArrisApplication.getInstance().initCloudSDK(it, ArrisUtils.constructAWSConfigString())
            presenter.getAwsSession(mCloudType)
        }
    }

    /**
     * Same storage and SDK reinitialisation as updateUrls, but no session request follows.
     */
    override fun errorHandlingUpdateUrls(cloudType: String) {
        Hawk.put("CLOUD_TYPE", cloudType)
        context?.let {
            ArrisApplication.getInstance().initCloudSDK(it, ArrisUtils.constructAWSConfigString())
        }
    }

    override fun handleViewVisibility(displayFlag: Boolean) {
    }

    override fun setTimeZone() {
    }

    override fun writePhysicalHash() {
    }

    override fun showTroubleShootButton() {

    }

    override fun openHelpDialog(helpUrl: String?) {

    }

    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
    }

    /**
     * This variant shows the router image in router_one, with the same check-for-update text rule
     * as setupViews.
     */
    override fun updateWOBAW21Views() {
        if (StateManagerConstants.is_OBA_Completed) {
            requireView().findViewById<TextView?>(R.id.tv_description_text)?.let {
                requireView().findViewById<TextView>(R.id.tv_description_text)?.text = getString(R.string.check_for_update)
            }
        }
        requireView().findViewById<AppCompatImageView?>(R.id.router_one)?.let {
            requireView().findViewById<AppCompatImageView>(R.id.router_one)?.setImageResource(R.drawable.ic_woba_router_image)
        }
    }

    /**
     * This variant puts the green dash drawable in router_one; the description rule matches
     * setupViews.
     */
    override fun updateWOBAMeshViews() {
        if (StateManagerConstants.is_OBA_Completed) {
            requireView().findViewById<TextView?>(R.id.tv_description_text)?.let {
                requireView().findViewById<TextView>(R.id.tv_description_text)?.text = getString(R.string.check_for_update)
            }
        }
        requireView().findViewById<AppCompatImageView?>(R.id.router_one)?.let {
            requireView().findViewById<AppCompatImageView>(R.id.router_one)?.setImageResource(R.drawable.ic_dash_green)
        }
    }

    override fun hidehelpIcon() {

    }
}

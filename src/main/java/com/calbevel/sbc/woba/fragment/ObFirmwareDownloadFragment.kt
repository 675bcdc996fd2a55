/*
 * Shows firmware download progress during onboarding and reacts to the presenter's callbacks and
 * to Wi-Fi switch events. setupViews loads the screen details, wires the click listeners and
 * starts a screen-wide countdown that polls the presenter on each tick and routes to a
 * download-failed error when it finishes. handleProgress updates the bar; at 100 it stops that
 * countdown and starts an 80-second connection timeout. When that timeout ends, or the Wi-Fi
 * network switches, the Continue button replaces the progress views. The fields mProgress,
 * mBlockSwtiching and mIsNextVisible decide whether a network change is expected or is reported as
 * an SSID mismatch.
 */
package com.calbevel.sbc.woba.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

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
import com.calbevel.sbc.mvp.model.wobamodel.ObFirmwareCheckModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObFirmwareCheckPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObFirmwareCheckView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenMapObFirmwareDownload
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import rx.functions.Action1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.HashMap

/**
 * Serves as the view for the presenter and as the Wi-Fi switch listener, whose callback is
 * isNetworkSwtich.
 */
@MvpContract(model = ObFirmwareCheckModel::class, presenter = ObFirmwareCheckPresenter::class, screenMapEntry = ScreenMapObFirmwareDownload::class)
class ObFirmwareDownloadFragment : MvpBaseFragment<ObFirmwareCheckModel, ObFirmwareCheckView, ObFirmwareCheckPresenter>(), ObFirmwareCheckView,
    WifiSwtchEventListener {

    /**
     * One map is reused for every analytics event, and updateEventAttributes overwrites its
     * ModelName and FirmwareVersion keys before each send.
     */
    private val customAttributeMap = HashMap<String, String>()
    /**
     * Set by upgradedFirmwareVersion, or by onResume when off the WOBA SSID at 100%, so that
     * isNetworkSwtich treats a later network change as expected.
     */
    private var mBlockSwtiching = false

    /**
     * Created lazily by timeoutCounter the first time progress reaches 100, then restarted from
     * handleProgress.
     */
    private var mCountDownConnectionTimeOut: CountDownTimer? = null
    /**
     * Once true, isNetworkSwtich returns early so the Continue state is applied only once; nothing
     * shown here resets it.
     */
    private var mIsNextVisible = false
    /**
     * Last reported percentage; 100 marks the download as done and is also forced by the
     * connection timeout.
     */
    private var mProgress = 0
    /**
     * elapsedRealtime of the last accepted help tap, used for the 2000 ms debounce.
     */
    private var mLastClickTime: Long = 0
    private var mScreenCountDown: CountDownTimer? = null


    override fun layoutResId(): Int {
        return R.layout.fragment_download_firmware_woba
    }

    override fun CheckForWifiConnect() {
    }

    override fun openHelpDialog(url: String?) {

    }

    /**
     * Stops both timers and the presenter's API calls before anything else, so the screen
     * countdown cannot later report a failure; handleProgress(100) then starts the connection
     * timeout, and the version is stored under the Hawk key "current_firmware".
     */
    override fun upgradedFirmwareVersion(firmwareVersion: String) {
        stopScreenTimer()
        mBlockSwtiching = true
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_UPDATING_MAX_RTR_LED_STATUS)
        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single)?.setImageResource(R.drawable.ic_router_searching_progress)
        handleProgress(100)
        Hawk.put("current_firmware", firmwareVersion)
    }

    override fun handleViewVisibility(isVisible: Boolean) {
    }

    override fun showTroubleShootButton() {
    }

    override fun hidehelpIcon() {
    }

    override fun setErroCode(errorCode: String) {
    }

    override fun updateErrorView(
        title: String,
        description: String,
        image: String
    ) {
    }

    override fun showTroubleShootScreen(
        troubleshootsteps: TroubleshootSteps,
        title: String?
    ) {
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {

    }

    /**
     * Help taps are tracked before the debounce, so every tap is counted. Only the first tap in
     * any 2000 ms window opens a dialog: taps at 10000 and 11500 ms open just one. Any other
     * click, including btnContinue, asks the presenter to rescan.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.txtNeedHelp) {
            trackScreenHelp(TRACK_HELP_NAME)
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            // When online the remote help page is shown; otherwise the bundled HTML asset is shown
            // in the same dialog.
            ArrisUtils.hasInternetConnection().subscribe(Action1<Boolean> { isConnected ->
                if (isConnected) {
                    HelpDialogFragment.newInstance(CommonWebPageUrls.mNewFirmwareFoundWoba)
                        .show(childFragmentManager.beginTransaction(), ObFirmwareDownloadFragment::class.java.name)
                } else {
                    HelpDialogFragment.newInstanceAssests("file:///android_asset/NewFirmwareFound.html")
                        .show(childFragmentManager.beginTransaction(), ObFirmwareDownloadFragment::class.java.name)
                }
            })

        } else {
            presenter?.startRescan()
        }
    }


    /**
     * Listeners are attached before the screen countdown starts, and the entry event is sent last,
     * after the timers and error counter are set up.
     */
    override fun setupViews() {
        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_NEW_SOFTWARE_FOUND)
        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.indicator_icon_single)?.setImageResource(R.drawable.ic_router_searching_progress)
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObFirmwareDownloadFragment.alias)
        // Records this screen as the one on display in the onboarding navigation.
        navigationListener.wifiOnboardingNavigation.currentFragment = null
        navigationListener.wifiOnboardingNavigation.fragmentDisplay = "ObFirmwareDownloadFragment"
        presenter?.resetErrorCounter()
        requireView().findViewById<Button>(R.id.btnContinue)?.setOnClickListener(this)
        handleScreenTimeOut()
        trackScreenEntry(TRACK_ENTRY_NAME)

    }

    /**
     * Both timers are cancelled before the view goes away, because their callbacks call
     * requireView and would throw once it is destroyed.
     */
    override fun onDestroyView() {
        mScreenCountDown?.cancel()
        mCountDownConnectionTimeOut?.cancel()
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Creates the screen countdown once and reuses it. Every PROGRESS_FIVE_SECONDS a tick lets the
     * presenter poll. If FIRMWARE_DOWNLOAD_TIMEOUT passes without stopScreenTimer being called, it
     * reports FIRMWARE_DOWNLOAD_FAILED with the given error codes and this screen's alias.
     */
    private fun handleScreenTimeOut() {
        if (mScreenCountDown == null) {
            mScreenCountDown = object :
                CountDownTimer(Const.FIRMWARE_DOWNLOAD_TIMEOUT, Const.PROGRESS_FIVE_SECONDS) {
                override fun onTick(millisUntilFinished: Long) {
                    presenter.handleTimerProcess(false)
                    presenter.checkFirmwareFragment()
                }

                override fun onFinish() {
                    if (presenter == null) {
                        return
                    }
                    presenter.handleTimerProcess(true)
                    presenter.handleErrorNavigation(
                        "1400-1499",
                        "0000-1405",
                        WOBAAPITypes.FIRMWARE_DOWNLOAD_FAILED,
                        "",
                        presenter.screenMapEntry.screenId.alias
                    )
                }
            }
        }
        // Cancel before start, so calling this while the timer runs restarts it from the full
        // duration instead of overlapping.
        mScreenCountDown?.cancel()
        mScreenCountDown?.start()

    }

    /**
     * The SSID check comes first: on a mismatch the troubleshoot flow takes over and no common
     * error is raised.
     */
    override fun checkConnectionAndShowError(wOBAType: WobaApiCallRecordNode) {
        if (!handleNetworkCheckError(wOBAType)) {
            return
        }
        if (presenter == null) {
            return
        }
        presenter.handleCommonError(wOBAType)

    }

    /**
     * The work is posted to the UI thread because this can be called from other threads. At 100,
     * stopScreenTimer also cancels the connection timeout, so the timeout is started again
     * afterwards. At 42, for example, the text is formatted with 42 and the bar is set to 42.
     */
    override fun handleProgress(progress: Int) {
        Log.e(TAG, progress.toString())
        mProgress = progress
        requireActivity().runOnUiThread {
            var text = String.format(getString(R.string.download_complete), progress)
            if (progress == 100) {
                showProgress(true)
                if (mCountDownConnectionTimeOut == null) {
                    timeoutCounter()
                }
                stopScreenTimer()
                text = getString(R.string.hundered_percent_completed_text)
                mCountDownConnectionTimeOut?.cancel()
                mCountDownConnectionTimeOut?.start()
            }
            requireView().findViewById<TextView>(R.id.tv_firmware_download_resp)?.text = text
            Log.d("woba::firmware", "FirmwareDownload:-$progress")

            requireView().findViewById<ProgressBar>(R.id.progressBar_firmware_download)?.progress =
                progress
        }

    }

    override fun handleCommonError(mRecovery: String) {
        if (presenter == null) {
            return
        }
        presenter.handleErrorEvent(mRecovery)
    }

    /**
     * Shared stop path: tells the presenter the timer has stopped, halts its API calls and cancels
     * both countdowns.
     */
    override fun stopScreenTimer() {
        presenter?.handleTimerProcess(true)
        presenter?.stopTheApiCall()
        mScreenCountDown?.cancel()
        mCountDownConnectionTimeOut?.cancel()
    }

    /**
     * After completion a network change is expected, so the device disconnects and Continue is
     * shown. Before completion it is passed on as WIFI_SWITCHED, and the troubleshoot flow opens
     * only if the SSID is no longer WOBA_SSID.
     */
    override fun isNetworkSwtich(ssid: String) {
        if (mIsNextVisible) {
            return
        }
        mCountDownConnectionTimeOut?.cancel()
        // Once the download is complete the network switch is expected, so offer to continue
        if (mBlockSwtiching || mProgress == 100) {
            presenter?.disConnectFromNetwork()
            showProgress(false)
            requireView().findViewById<ProgressBar>(R.id.progressBar_firmware_download)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_firmware_download_resp)?.visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnContinue)?.visibility = View.VISIBLE
            mIsNextVisible = true
            return
        }
        val mWOBAType = WobaApiCallRecordNode()
        mWOBAType.currentCall = WOBAAPITypes.WIFI_SWITCHED
        handleNetworkCheckError(mWOBAType)
    }

    /**
     * Returns true only when the connected SSID equals Const.WOBA_SSID. Without an activity or
     * context the SSID is null and is treated as a mismatch, which stops the timers and opens the
     * SSID troubleshoot with the given call record.
     */
    private fun handleNetworkCheckError(mWOBAType: WobaApiCallRecordNode): Boolean {
        val ssid: String?
        val activity: FragmentActivity? = activity
        val context = activity?.baseContext
        ssid = if (activity != null && context != null) {
            ArrisUtils.connectedWiFiSSID(context)
        } else {
            null
        }
        if (ssid != Const.WOBA_SSID) {
            stopScreenTimer()
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
            return false
        }
        return true

    }

    /**
     * Reports whether fine location permission is granted to this app or to the caller.
     */
    override fun checkForLocationPermission(): Boolean {
        return requireActivity().checkCallingOrSelfPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * When the screen resumes off the WOBA network after the download has completed, it only marks
     * the switch as expected. Earlier than that, it stops all work and reports a WOBA_SCAN
     * mismatch.
     */
    override fun onResume() {
        super.onResume()
        if (activity == null || presenter == null) {
            return
        }
        if (ArrisUtils.connectedWiFiSSID(requireActivity()) != Const.WOBA_SSID) {
            if (mProgress == 100) {
                mBlockSwtiching = true
                return
            }
            presenter.stopTheApiCall()
            stopScreenTimer()
            val mWOBAType = WobaApiCallRecordNode()
            mWOBAType.currentCall = WOBAAPITypes.WOBA_SCAN
            handleNetworkCheckError(mWOBAType)
        }
    }

    /**
     * True only while the device is connected to the WOBA SSID.
     */
    override fun getNetworkSwtich(): Boolean {
        return ArrisUtils.connectedWiFiSSID(requireActivity()) == Const.WOBA_SSID
    }

    /**
     * Only builds the 80-second timer; handleProgress starts it. If no switch arrives in time, it
     * forces progress to 100 and calls isNetworkSwtich as if disconnected, so Continue is still
     * offered.
     */
    private fun timeoutCounter() {
        mCountDownConnectionTimeOut =
            object : CountDownTimer(80000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    mProgress = 100
                    Log.d(TAG, "ScreenTimeOut")
                    showProgress(false)
                    isNetworkSwtich("Disconnected")
                }
            }
    }

    /**
     * A restart resets the screen countdown to its full duration; a pause cancels only that
     * countdown and leaves the connection timeout running.
     */
    override fun stopOrRestartApiCalls(isRestart: Boolean) {
        if (isRestart) {
            handleScreenTimeOut()
        } else {
            mScreenCountDown?.cancel()
        }
    }

    /**
     * The image path is resolved for the modem stored under "SELECTED_MODEM". The SVG view is
     * shown only when the resolved file exists; otherwise the fallback layout stays visible.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text = screenDetail.subTitle

        // Read the selected modem model from Hawk storage
        val selectedModem = Hawk.get<String>("SELECTED_MODEM")

        val folderPathPair = screenDetail.image?.let {
            // Use ArrisApplication instance to access appConfigManager
            val arrisApplication = ArrisApplication.instance
            val appConfigManager = arrisApplication.appConfigManager
            // Resolve the image path for the selected modem
            appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, selectedModem)
        }

        // Check if the final SVG path is available and use it to display the image
        if (folderPathPair != null && java.io.File(folderPathPair.first).exists()) {
            // Handle visibility for UI elements if needed based on SVG visibility
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint)?.visibility = View.INVISIBLE
            showSVGImage(folderPathPair, requireView().findViewById<ImageView>(R.id.setupImageView))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.globalSingleConstraint)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility = View.INVISIBLE
        }

    }

    /**
     * The second value of the pair picks an asset or a file path. The view is switched to software
     * layering, which is applied even when no bitmap was decoded.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView?): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            if (imageView != null) {
                var isAssetsFlag = imagePath.second
                val imagePath = imagePath.first

                val imageBitmap = if (!isAssetsFlag) ArrisUtils.getSVGBitmapFromFile(imagePath) else ArrisUtils.getSVGBitmapFromAssets(imagePath)
                if (imageBitmap != null) {
                    imageView.setImageBitmap(imageBitmap)
                }
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
    }


    /**
     * Refreshed before every event, so each send carries the current model and firmware values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * The entry, exit and help trackers differ only in the event name and all share
     * customAttributeMap.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Analytics event names sent on screen entry, on exit and on help taps.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "New_Firmware_Found_Screen_entry"
        const val TRACK_EXIT_NAME = "New_Firmware_Found_Screen_exit"
        const val TRACK_HELP_NAME = "New_Firmware_Found_Screen_help"
    }
}

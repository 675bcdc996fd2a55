/*
 * Shows the onboarding "checking for updates" screen while the phone is on the Const.WOBA_SSID
 * network, and lets the presenter drive the checks through the view callbacks. setupViews starts
 * two chains of CountDownTimers. A 3-second screen wait starts a 2-second polling timer that calls
 * presenter.checkFirmwareFragment, and separately a longer timeout timer animates the "CHECKING"
 * dots and, when it runs out, reports fileDownloadFailed. All three timers are fields, so
 * stopScreenTimer, stopOrRestartApiCalls and onDestroyView can cancel them. SSID checks send the
 * user to the presenter's mismatch troubleshooting, and the entry, exit and help analytics events
 * share one attribute map.
 */
package com.calbevel.sbc.woba.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.View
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
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.wobamodel.ObFirmwareCheckModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObFirmwareCheckPresenter
import com.calbevel.sbc.mvp.view.wobaview.ObFirmwareCheckView
import com.calbevel.sbc.mvp.view.wobaview.WifiSwtchEventListener
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry
import com.calbevel.sbc.ui.screenmap.ScreenMapObCheckFirmwareFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import rx.functions.Action1

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Names the model, presenter and screen-map entry types that belong to this fragment.
 */
@MvpContract(model = ObFirmwareCheckModel::class, presenter = ObFirmwareCheckPresenter::class, screenMapEntry = ScreenMapObCheckFirmwareFragment::class)
class ObCheckFirmwareFragment : MvpBaseFragment<ObFirmwareCheckModel, ObFirmwareCheckView, ObFirmwareCheckPresenter>(), ObFirmwareCheckView,
    WifiSwtchEventListener {

    /**
     * Base timeout in seconds; startWaitAnimation may add the profile sync timeout to it and then
     * converts the sum to milliseconds.
     */
    private val WAIT_TIME: Long = 120
    /**
     * Delay in milliseconds before firmware polling starts.
     */
    private val SCREEN_WAIT_TIMER: Long = 3000
    /**
     * Created lazily by firmwareScreenWaitTimer; nullable so that cancel calls are safe before it
     * exists.
     */
    private var mCountDownScreenWait: CountDownTimer? = null

    companion object {
        const val TRACK_ENTRY_NAME = "Searching_For_Updates_Screen_entry"
        const val TRACK_EXIT_NAME = "Searching_For_Updates_Screen_exit"
        const val TRACK_HELP_NAME = "Searching_For_Updates_Screen_help"
    }

    override fun layoutResId(): Int = R.layout.check_new_firm_woba

    override fun setErroCode(errorCode: String) {}

    /**
     * Order matters here: onboarding details are requested and the error counter is reset before
     * any timer can call into the presenter, and then the screen-wait chain and the timeout timer
     * start together.
     */
    override fun setupViews() {

        presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SEARCH_UPDATES)
        presenter.updateViews()
        Log.d("fragment", "ObCheckFirmwareFragment")
        getNavigationListener().getWifiOnboardingNavigation().setCurrentFragment(null)
        getNavigationListener().getWifiOnboardingNavigation().setFragmentDisplay("ObCheckFirmwareFragment")
        LoggerUtil.loggerLoadScreen(ScreenMapEntry.MapEntry.ObCheckFirmwareFragment.alias)

        if (view?.findViewById<AppCompatImageView?>(R.id.indicator_icon_single) != null) {
            view?.findViewById<AppCompatImageView?>(R.id.indicator_icon_single)?.setImageResource(R.drawable.ic_router_searching_progress)
        }

        presenter.resetErrorCounter()
        firmwareScreenWaitTimer()
        startWaitAnimation()

        // Clicks on the help icon are handled in onClick, with this fragment as the listener.
        view?.findViewById<AppCompatImageView>(R.id.txtNeedHelp)!!.setOnClickListener(this)
        view?.findViewById<AppCompatImageView?>(R.id.indicator_icon_single)?.setImageResource(R.drawable.ic_router_searching_progress)
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Cancels every timer so that no tick reaches the presenter after the view is gone, then logs
     * the exit event.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCountDownScreenWait?.cancel()
        mGetFirmwareCountDown?.cancel()
        mCountDownWait?.cancel()
        trackScreenExit(TRACK_EXIT_NAME)

    }
    override fun showTroubleShootScreen(troubleshootsteps: TroubleshootSteps, title: String?) {
    }


    override fun CheckForWifiConnect() {
    }


    override fun showTroubleShootButton() {

    }


    override fun openHelpDialog(helpUrl: String?) {


    }

    override fun updateErrorView(title: String, description: String, image: String) {
    }

    /**
     * Common error handling runs only when the phone is still on the expected SSID; otherwise
     * handleConnection has already opened the mismatch troubleshooting.
     */
    override fun checkConnectionAndShowError(wOBAType: WobaApiCallRecordNode) {
        if (handleConnection(wOBAType)) {
            presenter?.handleCommonError(wOBAType)
        }
    }

    override fun handleActionType(mWOBAType: WOBAAPITypes) {
    }

    override fun handleProgress(progress: Int) {
        // not implemented as of now
    }

    override fun handleViewVisibility(visible: Boolean) {

    }

    /**
     * Assigned only in onClick, which is why onPause checks isInitialized before closing it.
     */
    private lateinit var mHelp: HelpDialogFragment
    /**
     * Time of the last accepted help click, from SystemClock.elapsedRealtime, used for a 2-second
     * debounce.
     */
    private var mLastClickTime: Long = 0
    private var mCountDownWait: CountDownTimer? = null
    private var mGetFirmwareCountDown: CountDownTimer? = null
    /**
     * One map reused for every analytics event; updateEventAttributes overwrites the same two keys
     * each time.
     */
    private val customAttributeMap = HashMap<String, String>()


    override fun upgradedFirmwareVersion(version: String) {
        presenter?.startRescan()
    }

    /**
     * Builds the timeout timer only once, and restarts it on every call. The timeout is WAIT_TIME
     * unless every nested check passes. For example, with a non-WC4T modem, a profile sync timeout
     * of "60", a stored firmware version accepted by isVersionSupportedOrNot against 325, and a
     * production build constant, it becomes (120 + 60) * 1000 = 180000 ms; otherwise it is 120000
     * ms.
     */
    private fun startWaitAnimation() {
        // Captured and changed by the timer object, so the dot count survives between ticks.
        var nOfDotes = 4

        if (mCountDownWait == null) {

            var mWaittime = WAIT_TIME

            if (Hawk.get<String>("SELECTED_MODEM") != "WC4T") { //Should not applied for WC4 devices
                ArrisUtils.getProfileSyncTimeOut()?.let {
                    if (ArrisUtils.isNumber(ArrisUtils.getProfileSyncTimeOut()!!)) {
                        if (Hawk.contains(Const.FIRMWARE_VERSION)) {
                            val mCurrentFirmwareVersion =
                                Hawk.get<String>(Const.FIRMWARE_VERSION, "")
                            if (ArrisUtils.isVersionSupportedOrNot(
                                    mCurrentFirmwareVersion!!,
                                    325
                                )
                            ) {
                                // The extension applies only when one of the two build constants
                                // equals "production".
                                if ("production" == Const.BUILD_STAGING || "production" == Const.BUILD_WOBA) {
                                    mWaittime = WAIT_TIME + ArrisUtils.getProfileSyncTimeOut()!!.toLong()
                                }
                            }
                        }
                    }
                }
            }
            // Converts seconds to milliseconds for CountDownTimer.
            mWaittime *= 1000

            LoggerUtil.loggerRequest("ObCheckFirmwareFragment", "Timeout = $mWaittime")
            mCountDownWait = object : CountDownTimer(mWaittime, Const.PROGRESS_THOUSAND.toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                    // Each tick tells the presenter that the timer is still running (false), even
                    // when the view is already gone.
                    presenter?.handleTimerProcess(false)
                    if (view?.findViewById<TextView?>(R.id.tv_checking) == null) {
                        return
                    }
                    // Each string is 12 characters long, so the text keeps the same width as the
                    // dots change.
                    when (nOfDotes) {
                        4 -> view?.findViewById<TextView?>(R.id.tv_checking)?.text = "CHECKING...."
                        3 -> view?.findViewById<TextView?>(R.id.tv_checking)?.text = "CHECKING... "
                        2 -> view?.findViewById<TextView?>(R.id.tv_checking)?.text = "CHECKING..  "
                        1 -> view?.findViewById<TextView?>(R.id.tv_checking)?.text = "CHECKING.   "
                    }
                    // Counting down from 4 and wrapping to 3 gives the sequence 4,3,2,1,3,2,1…, so
                    // four dots appear only on the first tick.
                    nOfDotes--
                    if (nOfDotes == 0) nOfDotes = 3
                }

                // On timeout it stops polling, marks the timer finished at the presenter and
                // reports a failed download; stopScreenTimer then cancels the remaining timers.
                override fun onFinish() {
                    LoggerUtil.loggerRequest("ObCheckFirmwareFragment", "Completed Time")
                    if (mGetFirmwareCountDown != null) {
                        mGetFirmwareCountDown!!.cancel()
                    }
                    presenter?.handleTimerProcess(true)
                    if (mCountDownWait != null) {
                        mCountDownWait!!.cancel()
                    }
                    if (presenter != null) {
                        Log.e("checkFirmwareFragment", "startWaitAnimation")
                        presenter!!.fileDownloadFailed()
                        stopScreenTimer()
                    }
                }
            }
        }
        // CountDownTimer.start restarts from the full duration, so calling this again resets the
        // timeout.
        if (mCountDownWait != null) {
            mCountDownWait!!.start()
        }
    }

    /**
     * Cancels all three timers and marks the timer finished at the presenter; the timeout's
     * onFinish also calls it.
     */
    override fun stopScreenTimer() {
        Log.d("fragment", "stopScreenTimer")
        presenter.handleTimerProcess(true)
        if (mCountDownWait != null) {
            mCountDownWait!!.cancel()
        }
        if (mGetFirmwareCountDown != null) {
            mGetFirmwareCountDown!!.cancel()
        }
        if (mCountDownScreenWait != null) {
            mCountDownScreenWait!!.cancel()
        }
    }

    override fun handleCommonError(mRecovery: String) {
        presenter.handleErrorEvent(mRecovery)
    }


    /**
     * Builds a WOBA_SCAN record only so that a mismatch can be routed to troubleshooting.
     */
    override fun isNetworkSwtich(ssid: String) {
        var mWOBAType = WobaApiCallRecordNode()
        mWOBAType.setCurrentCall(WOBAAPITypes.WOBA_SCAN)

        handleConnection(mWOBAType)
    }

    /**
     * Returns true only when the connected SSID equals Const.WOBA_SSID. On a mismatch it opens the
     * presenter's SSID troubleshooting for the given call record and returns false.
     */
    private fun handleConnection(mWOBAType: WobaApiCallRecordNode): Boolean {
        val ssid = activity?.baseContext?.let { ArrisUtils.connectedWiFiSSID(it) }
        if (ssid != Const.WOBA_SSID) {
            presenter.openSSIDMismatchTroubleShoot(mWOBAType)
            return false
        }
        return true
    }

    /**
     * requireActivity throws if the fragment is no longer attached.
     */
    override fun getNetworkSwtich(): Boolean {
        return ArrisUtils.connectedWiFiSSID(requireActivity()) == Const.WOBA_SSID

    }

    override fun checkForLocationPermission(): Boolean {
        return requireActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Checks the SSID again on return, so a network change made while the fragment was paused
     * still leads to troubleshooting.
     */
    override fun onResume() {
        super.onResume()
        if(activity != null && presenter != null) {
            if(ArrisUtils.connectedWiFiSSID(requireActivity()) != Const.WOBA_SSID) {
                val mWOBAType = WobaApiCallRecordNode()
                mWOBAType.setCurrentCall(WOBAAPITypes.WOBA_SCAN)
                handleConnection(mWOBAType)
            }
        }
    }

    /**
     * Polls the presenter every 2000 ms over 116000 ms, which is about 58 ticks, plus one final
     * call in onFinish. Cancelling before start means each call restarts the window from the full
     * length.
     */
    private fun getFirmwareCountDown() {
        if (mGetFirmwareCountDown == null) {
            mGetFirmwareCountDown =
                object : CountDownTimer(116000L, 2000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        Log.d("fragment", "onTick")
                        presenter?.checkFirmwareFragment()
                    }

                    override fun onFinish() {
                        mGetFirmwareCountDown?.cancel()
                        Log.d("fragment", "onFinish")
                        presenter?.checkFirmwareFragment()
                    }
                }
        }
        if (mGetFirmwareCountDown != null) {
            mGetFirmwareCountDown!!.cancel()
            mGetFirmwareCountDown!!.start()
        }
    }

    /**
     * True restarts polling. False cancels the screen wait and the polling, but the timeout timer
     * keeps running.
     */
    override fun stopOrRestartApiCalls(mFlag: Boolean) {
        if (mFlag) {
            getFirmwareCountDown()
        } else {
            mCountDownScreenWait?.cancel()
            mGetFirmwareCountDown?.cancel()
        }
    }


    /**
     * Fills in the title and subtitle, then resolves the screen image for the selected modem. If
     * the resolved path exists as a file, the image view is shown in place of the default layout;
     * otherwise the default layout stays visible.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        val titleTextView = view?.findViewById<TextView>(R.id.title_text)
        titleTextView?.text = screenDetail.title

        // Set description text
        val descriptionTextView = view?.findViewById<TextView>(R.id.description_text)
        descriptionTextView?.text = screenDetail.subTitle

        var selectedModem = Hawk.get<String>("SELECTED_MODEM")
        var imgPath:  Pair<String, Boolean>? = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING, it, selectedModem)
        }
        if(imgPath != null && File(imgPath.first).exists()) {
            view?.findViewById<ImageView>(R.id.setupImageViewSingle)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.globalSingleConstraint)?.visibility = View.INVISIBLE
            showSVGImage(imgPath, view?.findViewById<ImageView>(R.id.setupImageViewSingle)!!)
        } else {
            view?.findViewById<ConstraintLayout>(R.id.globalSingleConstraint)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.setupImageViewSingle)?.visibility = View.INVISIBLE
        }
    }

    /**
     * The pair's second value picks the source: false decodes from a file path, true from assets.
     * The coroutine runs on Dispatchers.Main, so decoding happens on the main thread. The software
     * layer type is set even when no bitmap was produced.
     */
    private fun showSVGImage(imgPair: Pair<String, Boolean>, mImage: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        var bitmap: Bitmap? = null
        if (!imgPair.second)
            bitmap = ArrisUtils.getSVGBitmapFromFile(imgPair.first)
        else
            bitmap = ArrisUtils.getSVGBitmapFromAssets(imgPair.first)

        bitmap?.let {
            mImage.setImageBitmap(it)
        }
        mImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Waits SCREEN_WAIT_TIMER ms with empty ticks, then starts polling; cancelling before start
     * makes a repeat call restart the wait.
     */
    private fun firmwareScreenWaitTimer() {
        if (mCountDownScreenWait == null) {
            mCountDownScreenWait =
                object : CountDownTimer(SCREEN_WAIT_TIMER, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        getFirmwareCountDown()
                    }
                }
        }
        mCountDownScreenWait?.cancel()
        mCountDownScreenWait?.start()
    }

    /**
     * Shows the router image used for this device type.
     */
    override fun updateWOBAW21Views() {

        view?.findViewById<AppCompatImageView?>(R.id.img_satelite_router)?.setImageResource(R.drawable.ic_woba_router_image)
    }

    /**
     * Shows the image used for mesh setups in the same view.
     */
    override fun updateWOBAMeshViews() {
        view?.findViewById<AppCompatImageView?>(R.id.img_satelite_router)?.setImageResource(R.drawable.ic_dash_green)
    }

    override fun hidehelpIcon() {
    }

    /**
     * Closes the help dialog, if one was ever opened, when the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        if (this::mHelp.isInitialized) {
            mHelp.dialogClose()
        }
    }

    /**
     * Recomputes the model and firmware values just before each tracked event.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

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
     * The help event is tracked before the debounce check, so clicks that are ignored within 2000
     * ms of the last accepted one are still logged. The internet check then picks the online help
     * page or the bundled asset page. The activity null check stops a late result from showing a
     * dialog after the fragment has detached.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.txtNeedHelp -> {
                    trackScreenHelp("Searching_For_Updates_Screen_help")
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    ArrisUtils.hasInternetConnection().subscribe(object : Action1<Boolean> {
                        override fun call(hasInternet : Boolean) {
                            if(activity != null) {
                                if (hasInternet) {
                                    mHelp = HelpDialogFragment.newInstance(CommonWebPageUrls.mCheckingForUpdates)
                                    mHelp.show(childFragmentManager.beginTransaction(), ObFirmwareDownloadFragment::class.java.name)
                                } else {
                                    mHelp = HelpDialogFragment.newInstanceAssests("file:///android_asset/CheckingforNewFirmwareUpdates.html")
                                    mHelp.show(childFragmentManager.beginTransaction(), ObFirmwareDownloadFragment::class.java.name)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

}

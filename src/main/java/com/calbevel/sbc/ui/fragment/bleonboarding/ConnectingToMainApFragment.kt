/*
 * Runs one onboarding step that waits for a device to come up on the main access point, as the
 * view half of the model, presenter and view classes named in the annotation below. The presenter
 * drives the flow, and the string pairs that arrive through the characteristic callbacks are
 * passed straight back to it. The presenter calls back into this class to schedule delayed work.
 * That work uses a CountDownTimer with a retry counter for TR-181 checks, and two Handler and
 * Runnable pairs for the firmware and backhaul-info requests. removeCountDownTimmer and
 * removeHandler cancel that work. Navigation to the next screen or an error screen is allowed only
 * when the stored BSSID matches the Wi-Fi BSSID the phone is connected to now.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding

import android.content.Context
import android.net.wifi.WifiManager
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.PairRouterSuccessModel
import com.calbevel.sbc.mvp.presenter.PairRouterSuccessPresenter
import com.calbevel.sbc.mvp.view.PairRouterSuccessView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.ConnectingToMainAp
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LCAErrorHolder
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONException

@MvpContract(
    model = PairRouterSuccessModel::class,
    presenter = PairRouterSuccessPresenter::class,
    screenMapEntry = ConnectingToMainAp::class
)
class ConnectingToMainApFragment :
    MvpBaseFragment<PairRouterSuccessModel, PairRouterSuccessView, PairRouterSuccessPresenter>(),
    PairRouterSuccessView {

    /**
     * Stays null until startProgressAnimation runs. removeCountDownTimmer and onFinish cancel it
     * through this field.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Counts the timer finishes. Nothing in this class resets it, so the limit of 24 re-checks
     * covers the whole life of this fragment instance.
     */
    private val mVerifyCount = AtomicInteger(0)
    /**
     * Set only by getExtenderFirmwareVersion. removeHandler checks isInitialized, since this may
     * never have been assigned.
     */
    lateinit var mHandler: Handler
    private lateinit var mRunnable: Runnable
    /**
     * Set by requestBHAllInfo. Each call replaces both references, so only the latest runnable can
     * be removed through these fields.
     */
    private lateinit var mHandlerBHInfo: Handler
    private lateinit var mRunnableBHInfo: Runnable

    override fun layoutResId(): Int {
        return R.layout.fragment_bluetooth_pairing_success
    }

    /**
     * Throws if the view is null. Only the help icon is routed here; it opens the help dialog for
     * the satellite lookup page.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.need_help -> {
                HelpDialogFragment.newInstance(CommonWebPageUrls.mLookingforActiveSatellite).show(
                    childFragmentManager.beginTransaction(),
                    HelpDialogFragment::class.java.name
                )
            }
        }
    }

    /**
     * The progress indicator shows and hawk credentials load before the other presenter calls. The
     * fixed title and description set here may later be replaced by uiChanges.
     */
    override fun setupViews() {
        showProgress(true)
        presenter.initHawkCred()
        requireView().findViewById<TextView>(R.id.title_text)
            .text = getString(R.string.connectint_to_main_title)
        requireView().findViewById<TextView>(R.id.tv_description_text)
            .text = getString(R.string.connectint_to_main_desc)
        requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon)
            .setImageResource(R.drawable.ic_connecting_progress)
        requireView().findViewById<Button>(R.id.btn_bluetooth_pairing_success_Continue).visibility =
            View.GONE

        // The navigation listener gets a new instance of this fragment class, not this instance.
        navigationListener.getOnboardingNavigationListener()
            .setCurrentFragment(ConnectingToMainApFragment())
        navigationListener.getOnboardingNavigationListener()
            .handleLastFragment(ConnectingToMainApFragment())
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)
        presenter.handleBtnEvent()
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SUCCESSFULLY_CONNECTED_BH)
    }

    override fun resultReadDeviceMode(charStic: String, data: String) {
        presenter.manageRespAndwriteDeviceMode(charStic, data)

    }

    override fun resultWriteDeviceMode(charStic: String, data: String) {
        presenter.successWriteToDeviceMode(charStic, data)
    }


    /**
     * Runs one presenter.getCurrentFirmware call 50,000 ms (50 s) after this call. Removing the
     * callback inside the runnable clears any further posting of the same runnable on this
     * handler.
     */
    override fun getExtenderFirmwareVersion() {
        mHandler = Handler()
        mRunnable = Runnable {
            if (presenter != null) {
                presenter.getCurrentFirmware()
                mHandler.removeCallbacks(mRunnable)
            }
        }
        mHandler.postDelayed(mRunnable, 50000L)

    }

    /**
     * The isInitialized checks stop a lateinit access error when getExtenderFirmwareVersion was
     * never called.
     */
    override fun removeHandler() {
        if (this::mHandler.isInitialized && this::mRunnable.isInitialized) {
            mHandler.removeCallbacks(mRunnable)
        }
    }

    override fun fetchCurrentFirmwareVersion(charStic: String, data: String) {
        presenter.fetchCurrentFirmwareVersion(charStic, data)

    }

    override fun errorCurrentFirmwareVersion(charStic: String, data: String) {
        presenter.errorCurrentFirmwareVersion(charStic, data)
    }


    override fun bhWifiSSIDResponse(charStic: String, data: String) {
        presenter.bhWifiSSIDResponse(charStic, data)
    }

    /**
     * onTick does nothing, so only onFinish matters: each finish either asks the presenter for
     * another TR-181 check or gives up.
     */
    override fun startProgressAnimation(progressTime: Long, countDownInterval: Long) {
        mCountDownTimer = object : CountDownTimer(progressTime, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // re-check TR-181 up to 24 times before giving up with the error screen
                if (mVerifyCount.getAndIncrement() < 24) {
                    if (presenter != null) {
                        presenter.verifyTR181UP()
                    }
                } else {
                    // The error screen opens only while the timer field is set and a presenter
                    // exists. The timer is still cancelled in either case.
                    if (mCountDownTimer != null && presenter != null) {
                        val mError = presenter.defaultErrorHolder(
                            StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                            StateManagerConstants.EC_EX_CTP_SETTING_BH_INFI_FAILED,
                            presenter.screenMapEntry.screenId.alias
                        )
                        navigationListener.getOnboardingNavigationListener().switchToErrorScreen(
                            Const.default_Error_key,
                            mError
                        )
                    }
                    mCountDownTimer?.cancel()
                }
            }
        }.start()
    }

    override fun successWriteBHWifiSSID(charStic: String, data: String) {
        presenter.successWriteBHWifiSSID(charStic, data)
    }

    override fun successWriteWifiPASSPHRASE(charStic: String, data: String) {
        presenter.successWriteWifiPASSPHRASE(charStic, data)
    }

    /**
     * Calls presenter.getBHAllInfo once, after the delay the caller chooses.
     */
    override fun requestBHAllInfo(delayMillis: Long) {
        mHandlerBHInfo = Handler()
        mRunnableBHInfo = Runnable {
            if (presenter != null) {
                presenter.getBHAllInfo()
            }
        }
        mHandlerBHInfo.postDelayed(mRunnableBHInfo, delayMillis)
    }

    override fun bluetoothdisable() {

        Log.d("Testing", "bluetoothdisable")
    }

    override fun errorReadingDeviceMode(charStic: String, data: String) {
        presenter.errorReadingDeviceMode(charStic, data)
    }

    @Throws(JSONException::class)
    override fun errorWritingDeviceMode(charStic: String, message: String) {
        presenter.errorWritingDeviceMode(charStic, message)
    }

    /**
     * Pending timer and backhaul-info callbacks are stopped first, so they can't fire after the
     * presenter has been told that pairing failed.
     */
    override fun errorGATTDisconnected() {
        Log.d("Tag", "errorGATTDisconnected --------------ConnectingToMainApiFragment")
        removeCountDownTimmer()
        presenter.pairingFailed()
    }

    override fun errorResponse(charStic: String, message: String) {
        presenter.errorResponse(charStic, message)
    }

    override fun errorReadingDeviceCurrentVersion(char: String, value: String) {
        presenter.errorReadingDeviceCurrentVersion(char, value)
    }

    /**
     * Cancels only the countdown timer and the backhaul-info runnable. The delayed firmware query
     * is cancelled separately, by removeHandler.
     */
    override fun removeCountDownTimmer() {
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
        if (this::mHandlerBHInfo.isInitialized && this::mRunnableBHInfo.isInitialized) {
            mHandlerBHInfo.removeCallbacks(mRunnableBHInfo)
        }
    }

    /**
     * connectedBSSID returns only three values, so this condition holds just for
     * CONNECTED_TO_SAME_BSSID. In that case the firmware query goes ahead. Otherwise the timers
     * stop and the not-connected-to-SSID error screen opens.
     */
    override fun handleWifiTribandCheck(
        request: String,
        service: String,
        characterstic: String,
        errorKey: String
    ) {
        // connectedBSSID runs twice here, and each call reads Hawk and queries Wi-Fi again.
        if (connectedBSSID() != LCAErrorHolder.NOT_CONNECTED && connectedBSSID() != LCAErrorHolder.BSSID_NOT_FOUND) {
            presenter.doFWQuery()
        } else {
            removeCountDownTimmer()
            val mError = ArrisUtils.defaultErrorHolder(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID,
                presenter.screenMapEntry.screenId.alias
            )
            navigationListener.getOnboardingNavigationListener().switchToErrorScreen(
                Const.default_Error_key,
                mError
            )
        }
    }

    /**
     * If the key is missing, the result is BSSID_NOT_FOUND. A stored or current BSSID that is
     * empty or null (including when there is no activity) gives NOT_CONNECTED. Otherwise the two
     * are compared ignoring case. For example, stored "AA:BB:CC:00:11:22" and current
     * "aa:bb:cc:00:11:22" give CONNECTED_TO_SAME_BSSID, and a different address gives
     * NOT_CONNECTED.
     */
    private fun connectedBSSID(): LCAErrorHolder {
        if (!Hawk.contains(Const.KEY_CURRENT_BSSID)) return LCAErrorHolder.BSSID_NOT_FOUND
        val onBoardBSSID = Hawk.get(Const.KEY_CURRENT_BSSID, "")
        val connectBSSID: String? = activity?.let { ArrisUtils.connectedWiFiBSSID(it) }

        return if (!TextUtils.isEmpty(onBoardBSSID) && !TextUtils.isEmpty(connectBSSID)) {
            if (onBoardBSSID != connectBSSID && !onBoardBSSID.equals(
                    connectBSSID,
                    ignoreCase = true
                )
            ) {
                LCAErrorHolder.NOT_CONNECTED
            } else {
                LCAErrorHolder.CONNECTED_TO_SAME_BSSID
            }
        } else {
            LCAErrorHolder.NOT_CONNECTED
        }
    }

    /**
     * Progress is hidden and the timers stop before the branch. On the same network, the given
     * fragment loads with the error keys only if isNeededToShow is not empty; an empty list leaves
     * this screen with no navigation. On any other network, the not-connected-to-SSID error screen
     * opens.
     */
    override fun handleErrorCall(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        showProgress(false)
        removeCountDownTimmer()
        if (connectedBSSID() != LCAErrorHolder.NOT_CONNECTED && connectedBSSID() != LCAErrorHolder.BSSID_NOT_FOUND) {
            if (errorKeyPairRouterSuccessView.isNeededToShow.size > 0) {
                fragment.arguments = bundleOf("keyErrorValues" to errorKeyPairRouterSuccessView)
                navigationListener.getOnboardingNavigationListener().loadFragment(fragment, false)
            }
        } else {
            val mError = ArrisUtils.defaultErrorHolder(
                StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE,
                StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID,
                presenter.screenMapEntry.screenId.alias
            )
            navigationListener.getOnboardingNavigationListener().switchToErrorScreen(
                Const.default_Error_key,
                mError
            )
        }
    }

    /**
     * Unlike handleErrorCall, this loads the next fragment with its error keys and skips the BSSID
     * and list checks.
     */
    override fun handlePairRouterNavigation(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        showProgress(false)
        removeCountDownTimmer()
        fragment.arguments = bundleOf("keyErrorValues" to errorKeyPairRouterSuccessView)
        navigationListener.getOnboardingNavigationListener().loadFragment(fragment, false)
    }

    /**
     * Returns false when there is no context or no WifiManager.
     */
    override fun isWifiEnable(): Boolean {
        val wifiManager =
            context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        return wifiManager?.isWifiEnabled ?: false
    }

    /**
     * Applies the title and subtitle from the config, then picks between a configured image and
     * the built-in illustration views.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.tv_description_text)?.text = screenDetail.subTitle
        // Read without a default, so the model name may be null when passed on to
        // resolveImagePath.
        val modelName = Hawk.get<String>("SELECTED_MODEM")

        val signUpImage = screenDetail.image
        // With no image in the screen detail, modelImagePath stays null and the built-in
        // illustration branch runs.
        val modelImagePath = signUpImage?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(
                AppConfigType.ONBOARDING,
                signUpImage,
                modelName
            )
        }
        // The configured image is used only if a file exists at the first element of the pair. It
        // then hides the five stock views and shows setupImageView.
        if (modelImagePath != null && File(modelImagePath.first).exists()) {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.routerCable).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.router_one).visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon).visibility =
                View.INVISIBLE
            val setupImageView = requireView().findViewById<ImageView>(R.id.setupImageView)
            setupImageView.visibility = View.VISIBLE
            showSVGImage(modelImagePath, setupImageView)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.table_base).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.routerCable).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.router_one).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView).visibility =
                View.INVISIBLE
        }
    }

    /**
     * Runs on the main dispatcher. A false flag loads the SVG from a file and a true flag loads it
     * from assets. A null bitmap leaves the current image, and the software layer type is set
     * either way. The caller doesn't keep the returned Job.
     */
    private fun showSVGImage(mImagePath: Pair<String, Boolean>, ivConnectAp: ImageView): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val mBitmap = if (!mImagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(mImagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(mImagePath.first)
            }
            if (mBitmap != null) {
                ivConnectAp.setImageBitmap(mBitmap)
            }
            ivConnectAp.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * This method and the ones after it are empty. The view interface needs them, and this screen
     * ignores those events.
     */
    override fun currentFirmwareVersion(versionDetail: String) {
    }

    override fun errorDetail(
        title: String,
        errorDesc: String,
        desc: String,
        errorCode: String,
        nextSquence: String?
    ) {
    }

    override fun handleButtonVisible(retryName: String, troubleShootName: String) {
    }

    override fun handleErrorCall(
        errorService: String,
        errorCode: String,
        fragment: DaggerFragment,
        errorType: String,
        recovery: String,
        customMessage: String,
        request: String
    ) {
    }

    override fun handleUpdate() {}

    override fun serviceDisconnected() {}

    override fun failToStopBLE(service: String, charValue: String) {}

    override fun reConnectionRequest() {}

    override fun updateEventAttributes() {}

    override fun updateUI(dev: String) {}
    override fun openHelpDialog(annexName: String?) {}
    override fun resultSerialNumber(
        charStic: String,
        message: String
    ) {}
    override fun hideHelpIcon() {}
    override fun trackScreenHelp(screenName: String?) {}
    override fun trackScreenEntry(screenName: String?) {}
    override fun trackScreenExit(screenName: String?) {}
    override fun addEventAttributes(
        key: String,
        value: String
    ) {}
}

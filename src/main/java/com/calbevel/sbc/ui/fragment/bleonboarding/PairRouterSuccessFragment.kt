/*
 * Shows the screen that confirms a Bluetooth pairing with a router or satellite. It also receives
 * the BLE results that the presenter reports through the view interface. setupViews fills the
 * screen, passes the device type from the arguments to the presenter and asks for the screen's
 * onboarding details; uiChanges then applies the title, description and image. Most BLE callbacks
 * are forwarded straight back to the presenter. Three CountDownTimers schedule delayed presenter
 * calls, and the error and navigation paths cancel them. A single guard flag makes sure a lost
 * GATT link or disabled Bluetooth reaches pairingFailed only once per view setup. The entry, exit
 * and help analytics events all share one attribute map.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Bitmap
import android.net.wifi.WifiManager
import android.os.CountDownTimer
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
import com.android.dmkmodule.enums.AccessType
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
import com.calbevel.sbc.ui.screenmap.PairRouter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LCAErrorHolder
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

@MvpContract(
        model = PairRouterSuccessModel::class,
        presenter = PairRouterSuccessPresenter::class,
        screenMapEntry = PairRouter::class)
class PairRouterSuccessFragment : MvpBaseFragment<PairRouterSuccessModel, PairRouterSuccessView, PairRouterSuccessPresenter>(), PairRouterSuccessView {
    /**
     * One-shot timer created by requestBHAllInfo; when it finishes it asks the presenter for the
     * BH info, and only removeAllTimers cancels it.
     */
    private var mGetBHTimerTimer: CountDownTimer? = null
    /**
     * Runs for 20 seconds from getExtenderFirmwareVersion; removeHandler in onDestroyView cancels
     * it, so its onFinish never calls requireView on a destroyed view.
     */
    private var mGetExtenderFirmwareTimer: CountDownTimer? = null
    /**
     * Verify-round timer from startProgressAnimation; onFinish sets it back to null on every path
     * except the RAT_LCA error path.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Private and only ever incremented, so the round count carries over every
     * startProgressAnimation call for the life of this fragment instance.
     */
    private val mVerifyCount = AtomicInteger(0)

    /**
     * Set by the first errorGATTDisconnected call and cleared in setupViews, so onClick and
     * repeated onResume checks report a lost link once.
     */
    private var mIsErrorPairingErrorCalled: Boolean = false
    /**
     * Every track method sends this same map; updateEventAttributes overwrites its two keys before
     * each send, and any other key added through addEventAttributes stays for later events.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()

    /**
     * Returns false when the fragment has no context, when the system service is not a
     * WifiManager, or when Wi-Fi is off; it returns true only when isWifiEnabled is true.
     */
    override fun isWifiEnable(): Boolean {
        val wifiManager = getContext()?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (wifiManager?.isWifiEnabled != true) {
            return false
        }
        return true
    }

    override fun openHelpDialog(url: String?) {
    }

    override fun serviceDisconnected() {
    }

    override fun resultSerialNumber(charStic: String, message: String) {
    }

    override fun updateUI(dev: String) {
    }

    override fun currentFirmwareVersion(versionDetail: String) {
    }

    override fun reConnectionRequest() {
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun errorDetail(title: String, errorDesc: String, desc: String, errorCode: String, errorList: String?) {
    }

    override fun handleButtonVisible(retryName: String, troubleShootName: String) {

    }


    override fun hideHelpIcon() {
    }

    /**
     * Texts come straight from the screen detail, and the image is chosen between a
     * config-supplied picture and the layout's stack of default drawables.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {

        requireView().findViewById<TextView>(R.id.title_text)?.let {
            it.text = screenDetail.title
        }

        requireView().findViewById<TextView>(R.id.tv_description_text)?.let {
            it.text = screenDetail.subTitle
        }

        // The selected model name read from Hawk is passed to the image resolver, so the resolved
        // picture can depend on the modem model.
        val modelName: String = Hawk.get("SELECTED_MODEM")

        // Stays null when the screen detail carries no image name, and that sends control to the
        // default-drawable branch.
        val imagePath: Pair<String, Boolean>? = screenDetail.image?.let {
            ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.ONBOARDING, it, modelName)
        }

        // The config image is used only when a path was resolved and a file exists at it;
        // INVISIBLE rather than GONE keeps the hidden views' layout space, so the layout does not
        // shift between the two cases.
        if (imagePath != null && File(imagePath.first).exists()) {
            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg)?.visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.routerCable)?.visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.router_one)?.visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon)?.visibility = View.INVISIBLE
            val imageView = requireView().findViewById<ImageView>(R.id.setupImageView)?.apply {
                visibility = View.VISIBLE
            }
            // The call returns at once; decoding and setting the bitmap happen inside the launched
            // coroutine.
            showSVGImage(imagePath, imageView!!)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.table_base)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.satelite_circle_bg)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.routerCable)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.router_one)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.setupImageView)?.visibility = View.INVISIBLE
        }
    }


    // The second value of the pair tells whether the image is bundled in the assets.
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) = CoroutineScope(Dispatchers.Main).launch {
        // The coroutine starts on the main dispatcher. The software layer type is applied even
        // when decoding gives null, and in that case the view keeps whatever drawable it already
        // had.
        val utils = ArrisUtils
        // Example: a pair of (path, false) is decoded from the file system, while (path, true) is
        // read from the app assets.
        val bitmap: Bitmap? = if (!imagePath.second)
            utils.getSVGBitmapFromFile(imagePath.first)
        else
            utils.getSVGBitmapFromAssets(imagePath.first)

        bitmap?.let {
            imageView.setImageBitmap(it)
        }

        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Continue reaches presenter.handleBtnEvent only while the global GATT flag is true and the
     * adapter is enabled. The adapter state is copied into StateManagerConstants first, so other
     * code sees the value that was just read.
     */
    override fun onClick(view: View?) {
        view?.let {
            if (it.id == R.id.btn_bluetooth_pairing_success_Continue) {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                StateManagerConstants.isBluetoothEnable = adapter.isEnabled
                if (!StateManagerConstants.isGATConnected || !adapter.isEnabled) {
                    errorGATTDisconnected()
                } else
                    presenter?.handleBtnEvent()
            }

            // The help event is tracked before the dialog opens. The URL depends on whether
            // onboarding is complete: after completion it points to the satellite page, otherwise
            // to the main connection page.
            if (it.id == R.id.need_help) {
                trackScreenHelp(TRACK_HELP_NAME)
                val helpDialog: HelpDialogFragment? =
                        if (StateManagerConstants.is_OBA_Completed)
                            HelpDialogFragment.newInstance(CommonWebPageUrls.mSuccessfullyConnectedSatellite)
                        else
                            HelpDialogFragment.newInstance(CommonWebPageUrls.mSuccessfullyConnected)

                helpDialog?.let {
                    // The class name is the transaction tag, and the dialog is shown in this
                    // fragment's child fragment manager.
                    it.show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
                }
            }
        }
    }

    /**
     * Steps run in this order: reset the guard, wire help, set the description text,
     * initializeViews, track entry, and last request the screen details, whose texts uiChanges can
     * later place over the ones set here.
     */
    override fun setupViews() {

        LoggerUtil.loggerResponse("loadFragment", "PairRouterSuccessFragment")

        mIsErrorPairingErrorCalled = false
        requireView().findViewById<AppCompatImageView>(R.id.need_help).setOnClickListener(this)

        // After onboarding is complete, this description is replaced again in initializeViews by
        // the update-check text.
        if (StateManagerConstants.is_OBA_Completed) {
            requireView().findViewById<TextView>(R.id.tv_description_text)?.let {
                it.text = requireContext().getString(R.string.description_text_connect_to_ble)
            }
        }
        initializeViews()

        trackScreenEntry(TRACK_ENTRY_NAME)


        // After onboarding is complete, the details of the add-satellite connected screen are
        // requested; otherwise the details of the BLE success screen are requested.
        if (StateManagerConstants.is_OBA_Completed) {
            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_SATELLITE_CONNECTED)
        } else
            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_SUCCESSFULLY_CONNECTED_BLE)
    }

    /**
     * Called at the start of every track method, so each event carries the model and firmware
     * values current at that moment.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * The entry, exit and help trackers differ only in the event name they pass to
     * analyticsManager.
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
     * removeHandler cancels only the firmware timer here; the exit event is sent after the base
     * class has torn down the view.
     */
    override fun onDestroyView() {
        removeHandler()
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun resultReadDeviceMode(charStic: String, data: String) {
        presenter?.manageRespAndwriteDeviceMode(charStic, data)
    }

    override fun resultWriteDeviceMode(charStic: String, data: String) {
        presenter?.successWriteToDeviceMode(charStic, data)
    }

    /**
     * Both navigation calls receive a new PairRouterSuccessFragment instance, not this one.
     */
    private fun initializeViews() {
        navigationListener.getOnboardingNavigationListener().setCurrentFragment(PairRouterSuccessFragment())

        navigationListener.getOnboardingNavigationListener().handleLastFragment(PairRouterSuccessFragment())


        if (requireView().findViewById<Button>(R.id.btn_bluetooth_pairing_success_Continue) != null) {
            requireView().findViewById<Button>(R.id.btn_bluetooth_pairing_success_Continue).apply {
                visibility = View.VISIBLE
                setOnClickListener(this@PairRouterSuccessFragment)
            }
        }
        // Hawk credentials are set up and the presenter's error state is cleared before
        // handleDeviceType runs at the end of this method.
        presenter?.initHawkCred()
        presenter?.isAlreadyOnError(false)
        // After onboarding is complete, the title and the description set in setupViews are both
        // overwritten with the main-connected and check-for-update strings.
        if (StateManagerConstants.is_OBA_Completed) {
            if (requireView().findViewById<TextView>(R.id.title_text) != null) {
                requireView().findViewById<TextView>(R.id.title_text).apply {
                    text = getString(R.string.successfully_connected_to_main)
                }
            }
            if (requireView().findViewById<TextView>(R.id.tv_description_text) != null) {
                requireView().findViewById<TextView>(R.id.tv_description_text).apply {
                    text = getString(R.string.check_for_update)
                }
            }
        }
        // The screen alias is stored in global state, where code outside this fragment can read
        // which screen is active.
        StateManagerConstants.screenMapEntry = presenter.screenMapEntry.screenId.alias

        presenter?.handleDeviceType(arguments)
    }

    /**
     * Nothing happens on each tick. After 20000 ms the screen switches to the connecting-to-main
     * state: new title and description, the Continue button hidden and the Bluetooth icon shown,
     * and only then is the current firmware requested.
     */
    override fun getExtenderFirmwareVersion() {


        mGetExtenderFirmwareTimer = object : CountDownTimer(20000L, Const.PROGRESS_THOUSAND) {
            override fun onFinish() {
                if (requireView().findViewById<TextView>(R.id.title_text) != null)
                    requireView().findViewById<TextView>(R.id.title_text).apply {
                        text = getString(R.string.connectint_to_main_title)
                    }


                if (requireView().findViewById<Button>(R.id.btn_bluetooth_pairing_success_Continue) != null)
                    requireView().findViewById<Button>(R.id.btn_bluetooth_pairing_success_Continue).apply {
                        visibility = View.INVISIBLE
                    }

                if (requireView().findViewById<TextView>(R.id.tv_description_text) != null)
                    requireView().findViewById<TextView>(R.id.tv_description_text).apply {
                        text = getString(R.string.connectint_to_main_desc)
                    }

                if (requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon) != null)
                    requireView().findViewById<AppCompatImageView>(R.id.iv_success_icon)
                            .setImageResource(R.drawable.ic_bluetooth_icon_new)

                presenter?.getCurrentFirmware()
            }

            override fun onTick(millisUntilFinished: Long) {}

        }
        mGetExtenderFirmwareTimer?.start()
    }

    /**
     * Cancels only the firmware timer; removeAllTimers covers all three.
     */
    override fun removeHandler() {
        mGetExtenderFirmwareTimer?.cancel()
    }

    override fun fetchCurrentFirmwareVersion(charStic: String, data: String) {
        presenter?.fetchCurrentFirmwareVersion(charStic, data)
    }

    override fun errorCurrentFirmwareVersion(charStic: String, data: String) {
        presenter?.errorCurrentFirmwareVersion(charStic, data)
    }

    override fun bhWifiSSIDResponse(charStic: String, data: String) {
        presenter?.bhWifiSSIDResponse(charStic, data)
    }

    /**
     * Every finish retries verifyTR181UP while the count read before incrementing is below 24.
     * Reads 0 through 23 give 24 retries; the 25th finish reads 24 and takes the error path.
     */
    override fun startProgressAnimation(progressTime: Long, countDownInterval: Long) {
        mCountDownTimer = object : CountDownTimer(progressTime, countDownInterval) {

            override fun onTick(millisecondsUntilDone: Long) {

            }

            override fun onFinish() {
                if (mVerifyCount.getAndIncrement() < 24) {
                    presenter?.verifyTR181UP()
                } else {

                    // mCountDownTimer is cleared only after this block, so at this point it still
                    // refers to the finishing timer.
                    if (mCountDownTimer != null && presenter != null) {
                        // On LCA remote access the presenter gets an LCA login error with empty
                        // strings, and the return skips clearing the reference below. Any other
                        // access type builds the BH-info failure error and switches to the error
                        // screen.
                        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                            presenter?.errorLCALogin("", "")
                            // The timer reference is intentionally kept on this path.
                            return
                        } else {
                            presenter?.let {
                                val error: String = it.defaultErrorHolder(StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE, StateManagerConstants.EC_EX_CTP_SETTING_BH_INFI_FAILED,
                                        presenter.screenMapEntry.screenId.alias)
                                navigationListener.getOnboardingNavigationListener().switchToErrorScreen(Const.default_Error_key, error)
                            }
                        }
                    }
                }
                // Clearing the reference marks that no verify timer is pending, so a later
                // removeCountDownTimmer has nothing of it to cancel.
                mCountDownTimer = null
            }
        }
        mCountDownTimer?.start()
    }

    override fun successWriteBHWifiSSID(charStic: String, data: String) {
        presenter?.successWriteBHWifiSSID(charStic, data)
    }

    override fun successWriteWifiPASSPHRASE(charStic: String, data: String) {
        presenter?.successWriteWifiPASSPHRASE(charStic, data)
    }

    /**
     * timmer is the delay in milliseconds before getBHAllInfo runs; ticks come every
     * PROGRESS_THOUSAND and do nothing.
     */
    override fun requestBHAllInfo(timmer: Long) {
        mGetBHTimerTimer = object : CountDownTimer(timmer, Const.PROGRESS_THOUSAND) {
            override fun onFinish() {
                presenter?.getBHAllInfo()
            }

            override fun onTick(millisUntilFinished: Long) {
            }

        }
        mGetBHTimerTimer?.start()
    }

    override fun bluetoothdisable() {
        Log.d("Testing", "bluetoothdisable")
    }

    override fun errorReadingDeviceMode(charStic: String, data: String) {
        presenter?.errorReadingDeviceMode(charStic, data)
    }

    @Throws(JSONException::class)
    override fun errorWritingDeviceMode(charStic: String, message: String) {
        presenter?.errorWritingDeviceMode(charStic, message)
    }

    /**
     * Called from onClick and onResume. Only the first call stops all timers and reports
     * pairingFailed; later calls just log.
     */
    override fun errorGATTDisconnected() {
        Log.d("Tag", "mIsErrorPairingErrorCalled      " + mIsErrorPairingErrorCalled)

        if (!mIsErrorPairingErrorCalled) {
            mIsErrorPairingErrorCalled = true
            removeCountDownTimmer()
            presenter?.pairingFailed()
        }
    }

    override fun errorResponse(charStic: String, message: String) {
        presenter?.errorResponse(charStic, message)
    }

    override fun errorReadingDeviceCurrentVersion(char: String, value: String) {
        presenter?.errorReadingDeviceCurrentVersion(char, value)
    }

    /**
     * mCountDownTimer is cancelled here and again inside removeAllTimers, together with the other
     * two timers; cancelling a timer a second time does nothing.
     */
    override fun removeCountDownTimmer() {
        mCountDownTimer?.cancel()
        removeAllTimers()
    }


    // Compares the stored BSSID with the BSSID of the currently connected Wi-Fi network.
    private fun connectedBSSID(): LCAErrorHolder {
        // Returns BSSID_NOT_FOUND when no BSSID is stored. It returns CONNECTED_TO_SAME_BSSID only
        // when the stored and current BSSIDs are both non-empty and equal ignoring case. In every
        // other case it returns NOT_CONNECTED: an empty stored value, no activity, or a different
        // network.
        var isBssidSame: LCAErrorHolder = LCAErrorHolder.NOT_CONNECTED
        if (!Hawk.contains(Const.KEY_CURRENT_BSSID))
            return LCAErrorHolder.BSSID_NOT_FOUND

        val bssidFavourite: String = Hawk.get(Const.KEY_CURRENT_BSSID, "")
        val mainBSSID: String? = activity?.let { ArrisUtils.connectedWiFiBSSID(it) }

        // Example: two BSSIDs that differ only in letter case count as the same network, because
        // the case-insensitive check also covers exact equality.
        if (!(TextUtils.isEmpty(bssidFavourite) || TextUtils.isEmpty(mainBSSID) || (bssidFavourite != mainBSSID && !bssidFavourite.equals(mainBSSID, true)))) {
            isBssidSame = LCAErrorHolder.CONNECTED_TO_SAME_BSSID
        }
        return isBssidSame
    }

    /**
     * The request, service, characteristic and error key are not read. The firmware query proceeds
     * only on the same BSSID; otherwise timers are stopped and the not-connected-to-SSID error
     * screen is shown.
     */
    override fun handleWifiTribandCheck(request: String, service: String, characterstic: String, errorKey: String) {
        if (connectedBSSID() != LCAErrorHolder.NOT_CONNECTED && connectedBSSID() != LCAErrorHolder.BSSID_NOT_FOUND)
            presenter?.doFWQuery()
        else {
            removeCountDownTimmer()
            val error = ArrisUtils.defaultErrorHolder(StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE, StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID,
                    presenter.screenMapEntry.screenId.alias)
            navigationListener.getOnboardingNavigationListener().switchToErrorScreen(Const.default_Error_key, error)
        }
    }

    /**
     * Hides progress and stops the timers before handing the error keys to the target fragment
     * under "keyErrorValues" and loading it.
     */
    override fun handlePairRouterNavigation(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        showProgress(false)
        removeCountDownTimmer()
        fragment.arguments = bundleOf("keyErrorValues" to errorKeyPairRouterSuccessView)
        navigationListener.getOnboardingNavigationListener().loadFragment(fragment, false)
    }

    override fun handleUpdate() {
        showProgress(false)
    }

    /**
     * A network mismatch wins over the supplied error keys. Otherwise the fragment is loaded only
     * when isNeededToShow has entries; with none, progress is hidden and the timers are stopped
     * but nothing navigates.
     */
    override fun handleErrorCall(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        showProgress(false)
        removeCountDownTimmer()

        if (connectedBSSID() == LCAErrorHolder.NOT_CONNECTED || connectedBSSID() == LCAErrorHolder.BSSID_NOT_FOUND) {
            val error = ArrisUtils.defaultErrorHolder(StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE, StateManagerConstants.EC_EX_CTP_NOT_CONNECTED_TO_SSID,
                    presenter.screenMapEntry.screenId.alias)
            navigationListener.getOnboardingNavigationListener().switchToErrorScreen(Const.default_Error_key, error)
        } else if (errorKeyPairRouterSuccessView.isNeededToShow.size > 0) {
            fragment.arguments = bundleOf("keyErrorValues" to errorKeyPairRouterSuccessView)
            navigationListener.getOnboardingNavigationListener().loadFragment(fragment, false)
        }
    }

    override fun handleErrorCall(errorService: String, errorCode: String, fragment: DaggerFragment, errorType: String, recovery: String, customMessage: String, request: String) {
    }

    /**
     * On each resume the Bluetooth link is checked again: the error fires when the GATT flag is
     * false or the adapter is off, and the guard flag keeps it to one report.
     */
    override fun onResume() {
        super.onResume()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (StateManagerConstants.isGATConnected) {
            if (!adapter.isEnabled)
                errorGATTDisconnected()
        } else
            errorGATTDisconnected()

        // After onboarding is complete, the access type is set to LAN_LCA when the phone is
        // connected to the stored main SSID. An empty stored SSID or a different network leaves
        // the access type unchanged.
        if (StateManagerConstants.is_OBA_Completed && activity != null && Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
            val ssid: String = Hawk.get("KEY_MAIN_NETWORK_SSID", "")
            if (!TextUtils.isEmpty(ssid)) {
                val mainSSID: String = activity?.let { ArrisUtils.connectedWiFiSSID(it) }!!
                if (mainSSID.isNotEmpty() && mainSSID == ssid) {
                    NetworkUtil.mAccessType = AccessType.LAN_LCA
                }
            }
        }
    }

    /**
     * Cancels all three timers but keeps their references, so a timer can be started again only by
     * recreating it.
     */
    fun removeAllTimers() {
        mCountDownTimer?.cancel()
        mGetExtenderFirmwareTimer?.cancel()
        mGetBHTimerTimer?.cancel()
    }

    /**
     * Event names passed to trackScreenEntry, trackScreenExit and trackScreenHelp.
     */
    companion object {
        const val TRACK_ENTRY_NAME = "Succesfully_Connected_Satellite_Screen_entry"
        const val TRACK_EXIT_NAME = "Succesfully_Connected_Satellite_Screen_exit"
        const val TRACK_HELP_NAME = "Succesfully_Connected_Satellite_Screen_help"
    }

    /**
     * Layout resource for this screen; it holds every view id looked up in this fragment.
     */
    override fun layoutResId(): Int = R.layout.fragment_bluetooth_pairing_success
}

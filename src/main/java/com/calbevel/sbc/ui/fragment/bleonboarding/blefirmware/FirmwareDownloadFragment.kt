/*
 * Shows the firmware download step of BLE onboarding and moves on to FirmwareDownloadedFragment
 * once the reported progress reaches 99 percent. setupViews asks the presenter to start the
 * upgrade and stream progress, starts a ten-minute timeout, and picks the single or double layout
 * from StateManagerConstants.is_OBA_Completed. The presenter then calls back through the
 * FirmwareDownloadView methods: progressViewUpdate drives the bar, and uiChanges fills in title,
 * subtitle and image. A timeout or a lost GATT link hands control to the presenter's failure
 * handlers, and errorGATTDisconnected acts on its first call alone. Every analytics event
 * refreshes and sends the shared customAttributeMap.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware

import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.blefirmwaremodel.FirmwareDownloadModel
import com.calbevel.sbc.mvp.presenter.blefirmwarepresenter.FirmwareDownloadPresenter
import com.calbevel.sbc.mvp.view.blefirmwareview.FirmwareDownloadView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.FirmwareDownload
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Declares the model, presenter and screen map entry classes that go with this view.
 */
@MvpContract(
    model = FirmwareDownloadModel::class, presenter = FirmwareDownloadPresenter::class,
    screenMapEntry = FirmwareDownload::class
)
/**
 * Acts as the view the presenter calls back into, so each override below is reached from BLE
 * events routed through the presenter.
 */
class FirmwareDownloadFragment : MvpBaseFragment<FirmwareDownloadModel, FirmwareDownloadView, FirmwareDownloadPresenter>(),
    FirmwareDownloadView {

    /**
     * Set by initFirmwareTimeoutTimer and cancelled by stopTimer and onDestroyView, so onFinish
     * cannot report a failure after completion or once the view is gone.
     */
    private var mTimer: CountDownTimer? = null
    private val COUNTDOWN_INTERVAL = 1000L
    /**
     * 600000 ms is ten minutes; with the 1000 ms interval, onTick fires about 600 times and only
     * logs.
     */
    private val FIRMWARE_DOWNLOAD_TIMEOUT = 600000L
    /**
     * Holds the elapsedRealtime of the last help tap that was accepted; at 0 the first tap passes
     * once the device has been up for more than two seconds.
     */
    private var mLastClickTime: Long = 0
    /**
     * Guards errorGATTDisconnected, which both onResume and the BLE callbacks can reach, so that
     * stopping and reporting happen a single time per fragment instance.
     */
    private var mIsErrorPairingErrorCalled: Boolean = false

    /**
     * Shared by all three track methods; updateEventAttributes rewrites the same two keys before
     * each event, so the map does not grow.
     */
    private  var customAttributeMap: HashMap<String, String> = HashMap()


    /**
     * Event names sent to analyticsManager on entry, on exit and on a help tap.
     */
    companion object  {
        const val TRACK_ENTRY_NAME = "New_Firmware_Found_Screen_entry"
        const val TRACK_EXIT_NAME = "New_Firmware_Found_Screen_exit"
        const val TRACK_HELP_NAME = "New_Firmware_Found_Screen_help"
    }

    override fun layoutResId() = R.layout.fragment_download_firmware

    /**
     * Each findViewById result is null-checked so the same code works with layouts that lack some
     * of these views.
     */
    override fun setupViews() {
        if (view!!.findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null) {
            val txtHelpButton  = view!!.findViewById<AppCompatImageView>(R.id.txtNeedHelp)
            txtHelpButton.setOnClickListener(this)
        }
        navigationListener.onboardingNavigationListener.setCurrentFragment(FirmwareDownloadFragment())
        navigationListener.onboardingNavigationListener.handleLastFragment(FirmwareDownloadFragment())
        // The upgrade and progress requests go out before the timer starts, so the ten-minute
        // window counts from the upgrade request.
        presenter?.getUpgradeFirmware()
        presenter?.downloadFirmwareProgress()
        initFirmwareTimeoutTimer()
        // After OBA completion the double include is shown and satellite screen details are
        // requested; otherwise the single include is shown with regular onboarding details.
        // uiChanges later reads which include is visible, so this choice must be made before the
        // screen details are applied.
        if (StateManagerConstants.is_OBA_Completed) {
            if (view!!.findViewById<TextView>(R.id.description_text) != null) {
                val descriptionText: TextView = view!!.findViewById(R.id.description_text)
                descriptionText.text = getString(R.string.description_for_new_firmware_found)
            }
            if (view!!.findViewById<View>(R.id.include_double) != null) {
                val doubleView: View = view!!.findViewById(R.id.include_double)
                doubleView.visibility = View.VISIBLE
            }
            if (view!!.findViewById<View>(R.id.include_single) != null) {
                val singleView: View = view!!.findViewById(R.id.include_single)
                singleView.visibility = View.GONE
            }
            if (view!!.findViewById<AppCompatImageView>(R.id.indicator_icon) != null) {
                val imageView: AppCompatImageView = view!!.findViewById(R.id.indicator_icon)
                imageView.setImageResource(R.drawable.ic_router_searching_progress)
            }

            presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_NEW_SOFTWARE_FOUND)

        } else {
            if (view!!.findViewById<View>(R.id.include_double) != null) {
                val doubleView: View = view!!.findViewById(R.id.include_double)
                doubleView.visibility = View.GONE
            }
            if (view!!.findViewById<View>(R.id.include_single) != null) {
                val singleView: View = view!!.findViewById(R.id.include_single)
                singleView.visibility = View.VISIBLE
            }
            if (view!!.findViewById<AppCompatImageView>(R.id.indicator_icon_single) != null) {
                val imageView: AppCompatImageView = view!!.findViewById(R.id.indicator_icon_single)
                imageView.setImageResource(R.drawable.ic_router_searching_progress)
            }

            presenter.getOnBoardingDetails(ScreenNamesConst.SCREEN_NEW_SOFTWARE_FOUND)

        }

        // FIRMWARE_UPDATE_DONE is set in progressViewUpdate at 99 percent, so a screen rebuilt
        // after that shows the updating texts instead. If uiChanges runs afterwards, it replaces
        // these texts with the screen detail values.
        if (StateManagerConstants.FIRMWARE_UPDATE_DONE) {
            if (view!!.findViewById<TextView>(R.id.tv_title) != null) {
                val titleText: TextView = view!!.findViewById(R.id.tv_title)
                titleText.text = getString(R.string.Updating_your_mAX)
            }

            if (view!!.findViewById<TextView>(R.id.description_text) != null) {
                val descriptionText: TextView = view!!.findViewById(R.id.description_text)
                descriptionText.text = getString(R.string.Updating_your_mAX_description)
            }
        }
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Cancelling here keeps the timeout from calling presenter.firmwareDownloadFailed after the
     * view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mTimer?.cancel()

        trackScreenExit(TRACK_EXIT_NAME)

    }

    /**
     * Passes the version response to the presenter unchanged; the log line marks the call.
     */
    override fun upgradeVersionResp(characterstic: String, charValue: String) {
        Log.d("init:FirmwareDownload", "upgradeVersionResp")
        presenter?.upgradeVersionResp(characterstic, charValue)
    }

    override fun receivedCurrentFirmware(versionDetail: String) {
        String.format(getString(R.string.firmware_version), versionDetail)
    }

    /**
     * Empty strings and strings with any non-digit character are ignored. For example, "45" sets
     * the label through download_status and the bar to 45, while "45%" changes nothing.
     */
    override fun progressViewUpdate(characterstic: String, progressResp: String) {
        if (progressResp.isNotEmpty() && progressResp != "") {
            Log.d("init:FirmwareDownload", "${characterstic}progressViewUpdate$progressResp")

            if (TextUtils.isDigitsOnly(progressResp)) {
                val value = if (progressResp.isNotEmpty()) {
                    try {
                        Integer.parseInt(progressResp)
                    } catch (nfe: NumberFormatException) {
                        Integer.parseInt(progressResp)
                    }
                } else {
                    0
                }

                if (view!!.findViewById<TextView>(R.id.tv_firmware_download_resp) != null) {
                    val textView: TextView = view!!.findViewById(R.id.tv_firmware_download_resp)
                    textView.text = String.format(getString(R.string.download_status), value)
                }

                if (view!!.findViewById<ProgressBar>(R.id.progressBar_firmware_download) != null) {
                    val progressBar: ProgressBar = view!!.findViewById(R.id.progressBar_firmware_download)
                    progressBar.progress = value
                }

                // Download is treated as complete from 99 percent on
                if (value >= 99) {
                    // This is a global flag that setupViews also reads, so it outlives this
                    // fragment.
                    StateManagerConstants.FIRMWARE_UPDATE_DONE = true
                    // stopTimer disables firmware notifications as well, so no further progress
                    // arrives after completion.
                    stopTimer()
                    // Navigation happens only when the layout contains the progress bar.
                    if (view!!.findViewById<ProgressBar>(R.id.progressBar_firmware_download) != null) {
                        navigationListener.onboardingNavigationListener.loadFragment(FirmwareDownloadedFragment(), true)
                    }
                }
            }
        }
    }

    // Reports a failed download if no completion arrives before the timeout
    private fun initFirmwareTimeoutTimer() {
        try {
            // onFinish runs once, 600000 ms after start, unless stopTimer or onDestroyView cancel
            // the timer first.
            mTimer = object : CountDownTimer(FIRMWARE_DOWNLOAD_TIMEOUT, COUNTDOWN_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {
                    Log.d("init:FirmwareDownload", "onTick")
                }

                override fun onFinish() {
                    Log.d("init:FirmwareDownload", "initFirmwareTimeoutTimer")
                    presenter?.firmwareDownloadFailed()
                }
            }.start()
        } catch (ep: Exception) {
            ep.printStackTrace()
        }
    }

    /**
     * Called on completion and on disconnect. It turns off firmware notifications through the
     * presenter before cancelling the timeout.
     */
    override fun stopTimer() {
        presenter?.setFirmwareNotifyDisable()
        Log.d("init:FirmwareDownload", "stopTimer")
        mTimer?.cancel()
    }

    /**
     * Sets title and subtitle from the screen detail, then resolves the image under
     * SATELLITE_ONBOARDING or ONBOARDING using the SELECTED_MODEM value stored in Hawk. When the
     * screen detail has no image, setupGuidePath stays null and the fallback layout is shown.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        var title = view!!.findViewById<TextView>(R.id.tv_title)
        if (title != null)
            title.text = screenDetail.title
        var description = view!!.findViewById<TextView>(R.id.description_text)
        if (description != null)
            description.text = screenDetail.subTitle

        val modelName = Hawk.get<String>("SELECTED_MODEM")
        var setupGuidePath: Pair<String, Boolean>? = null
        screenDetail.image?.let {
            if (StateManagerConstants.is_OBA_Completed) {
                setupGuidePath = ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.SATELLITE_ONBOARDING,
                    it,
                    modelName
                )
            } else {
                setupGuidePath = ArrisApplication.instance.appConfigManager.resolveImagePath(
                    AppConfigType.ONBOARDING,
                    it,
                    modelName
                )
            }

        }

        // The include made visible in setupViews decides whether the single or the double image
        // views are used.
        val singleView: View = view!!.findViewById(R.id.include_single)
        if (singleView.visibility == View.VISIBLE) {
            // When the resolved file exists, the image is shown and the fallback constraint layout
            // is hidden. INVISIBLE rather than GONE keeps its space in the layout; otherwise the
            // reverse applies.
            if (null != setupGuidePath && File(setupGuidePath!!.first).exists()) {

                view!!.findViewById<ImageView>(R.id.setupImageViewSingle).visibility =
                    View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility =
                    View.INVISIBLE
                showSVGImage(setupGuidePath!!, view!!.findViewById(R.id.setupImageViewSingle))
            } else {
                view!!.findViewById<ImageView>(R.id.setupImageViewSingle).visibility =
                    View.INVISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.globalSingleConstraint).visibility =
                    View.VISIBLE
            }
        } else {
            if (null != setupGuidePath && File(setupGuidePath!!.first).exists()) {
                view!!.findViewById<ImageView>(R.id.setupImageViewDouble).visibility =
                    View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility =
                    View.INVISIBLE
                showSVGImage(setupGuidePath!!, view!!.findViewById(R.id.setupImageViewDouble))
            } else {
                view!!.findViewById<ImageView>(R.id.setupImageViewDouble).visibility =
                    View.INVISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.globalDoubleConstraint).visibility =
                    View.VISIBLE
            }
        }
    }

    // imagePath.second tells whether the path points into the assets
    private fun showSVGImage(imagePath:Pair<String,Boolean>,imageView:ImageView) = CoroutineScope(
        Dispatchers.Main)
        .launch {
            var svgImage: Bitmap? = null
            if (!imagePath.second) {
                svgImage = ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                svgImage = ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }

            // A null bitmap leaves whatever the ImageView already displayed.
            if (svgImage != null) {
                imageView.setImageBitmap(svgImage)
            }
            // Software layer type is set whether or not a bitmap was decoded.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * Version read and write errors are logged and handed to the presenter, which decides how to
     * recover.
     */
    override fun versionReadError(characterstic: String, charValue: String) {
        Log.d("init:FirmwareDownload", "versionReadError:- $characterstic")
        presenter?.handleVersionReadError(characterstic, charValue)
    }

    override fun versionWriteError(characterstic: String, charValue: String) {
        Log.d("init:FirmwareDownload", "$characterstic :::versionReadError:- $charValue")
        presenter?.handleVersionWriteError(characterstic, charValue)
    }

    override fun errorGATTDisconnected() {
        Log.d("init:FirmwareDownload", "errorGATTDisconnected")
        // Later calls do nothing once the flag is set. stopTimer already disables notifications,
        // so the next call repeats that before the presenter's disconnect handling runs.
        if (!mIsErrorPairingErrorCalled) {
            stopTimer()
            mIsErrorPairingErrorCalled = true
            presenter?.setFirmwareNotifyDisable()
            presenter?.errorGATTDisconnected()
        }
    }

    override fun bluetoothdisable() {

    }

    /**
     * The help event is tracked before the two-second check, so taps that are then ignored still
     * reach analytics.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.txtNeedHelp) {
            trackScreenHelp(TRACK_HELP_NAME)
            // Ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            if (StateManagerConstants.is_OBA_Completed) {

                // The help dialog is attached to childFragmentManager, so it belongs to this
                // fragment.
                HelpDialogFragment.newInstance(CommonWebPageUrls.mNewFirmwareFound)
                    .show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
            } else {
                HelpDialogFragment.newInstance(CommonWebPageUrls.mNewFirmwareFound)
                    .show(
                        childFragmentManager.beginTransaction(),
                        HelpDialogFragment::class.java.name
                    )
            }
        }
    }

    override fun failToStopBLE(service: String, charValue: String) {
    }

    override fun reConnectionRequest() {
    }

    override fun serviceDisconnected() {
    }

    /**
     * Returns early only when the GATT link is marked connected and the adapter is enabled. For
     * example, turning Bluetooth off while the app is in the background leads to
     * errorGATTDisconnected on return.
     */
    override fun onResume() {
        super.onResume()
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (StateManagerConstants.isGATConnected) {
            if (bluetoothAdapter.isEnabled)
            return
        }
        errorGATTDisconnected()
    }

    /**
     * Overwrites ModelName and FirmwareVersion with current values from ArrisUtils before every
     * event.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    /**
     * Entry, exit and help tracking all follow the same steps: refresh the attributes, then send
     * the whole map under the given name.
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


}

/*
 * Runs the final step of adding an extender: it writes setup values to the extender through the
 * presenter, waits on timers, and then either navigates on success or opens an error screen.
 * setupViews starts the chain through handleExtenderStompSetting, and the presenter answers
 * through the view callbacks below. Those callbacks continue with the time zone and friendly-name
 * writes, the 2-second write-completed delay, the 120-second topology timer and the 3-second
 * Bluetooth shut-off check. Two flags tie the steps together: mIsCallSuccess decides the outcome
 * of the shut-off check, and mIsExtenderDisconnected decides whether a lost GATT link or Bluetooth
 * connection sends the user to the error screen.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.wifi.WifiManager
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ScreenNamesConst
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.mvp.model.PlacementListModel
import com.calbevel.sbc.mvp.presenter.PlacementListPresenter
import com.calbevel.sbc.mvp.view.NetworkSwtichView
import com.calbevel.sbc.mvp.view.PlacementListView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.CheckExtenderInNetwork
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.orhanobut.hawk.Hawk

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Binds this screen to PlacementListModel, PlacementListPresenter and the CheckExtenderInNetwork
 * screen-map entry.
 */
@MvpContract(model = PlacementListModel::class, presenter = PlacementListPresenter::class, screenMapEntry = CheckExtenderInNetwork::class)
class CheckExtenderInNetworkFragment : MvpBaseFragment<PlacementListModel, PlacementListView, PlacementListPresenter>(),
        PlacementListView, NetworkSwtichView {
    /**
     * While false, onResume and errorGATTDisconnected treat a missing GATT link as an error. It
     * becomes true once the topology or Bluetooth shut-off phase starts, or once the error screen
     * has been opened, so the error navigation fires at most once.
     */
    private var mIsExtenderDisconnected = false

    /**
     * Set by successWriteComplete and cleared by failToStopBLE. It is read only when the 3-second
     * shut-off timer finishes.
     */
    private var mIsCallSuccess = false
    /**
     * Its callbacks are removed together with mWCRunnable in removeHandler and onPause. It is
     * assigned only through setMRunnable.
     */
    private var mRunnable: Runnable? = null
    private var mHandler: Handler? = null
    /**
     * Both timers are cancelled in onDestroyView, so their callbacks cannot reach the presenter
     * after the view is gone.
     */
    private var mBleCounterTimer: CountDownTimer? = null
    private var mTopologyTimer: CountDownTimer? = null

    /**
     * Replaced on each setWriteCompleted call, so only the most recent delayed runnable can be
     * cancelled.
     */
    private var mWCHandler: Handler? = null
    private var mWCRunnable: Runnable? = null

    override fun layoutResId(): Int {
        return R.layout.fragment_finalizing_network
    }

    /**
     * Reused for every event. updateEventAttributes overwrites the same two keys each time, so the
     * map does not grow across entry, exit and help events.
     */
    private val customAttributeMap: MutableMap<String, String> = HashMap()
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking all refresh the model and firmware attributes before sending,
     * so each event carries the current values.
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

    companion object {
        const val TRACK_ENTRY_NAME: String = "Finalizing_Your_Setup_Screen_entry"
        const val TRACK_EXIT_NAME: String = "Finalizing_Your_Setup_Screen_exit"
        const val TRACK_HELP_NAME: String = "Finalizing_Your_Setup_Screen_help"

    }

    override fun setWriteCompleted(chacterStric: String, value: String) {
        presenter?.setWriteCompleted(chacterStric, value)
    }

    override fun errorWriteValue(chacterStric: String, value: String) {
        presenter?.errorWriteValue(chacterStric, value)
    }

    /**
     * A successful time-zone write and a failed one (errorSettingTimeZone) both continue with the
     * friendly-name query.
     */
    override fun onSuccessWriteTimeZone() {
        presenter?.writeFriendlyNameQuery(dbHelper)
    }


    /**
     * Stores the friendly-name response in the network map database under the currently selected
     * router category.
     */
    override fun writeFriendlyName(response: String) {
        NetworkMapDBOperations.saveInDb(dbHelper, response, ArrisUtils.getSelectedRouterCategory())
    }

    override fun openHelpDialog(uri: String?) {
        // Do Nothing
    }

    override fun hideHelpIcon() {
        // Do Nothing
    }

    override fun updateTroubleShootSteps(mGeneric: GenericErrorCharactersticModel) {
        // Do Nothing
    }

    override fun updateErrorView(title: String?, btnPrimary: String?, troubleShootsteps: String?, errorCode: String?, hint: String?) {
        // Do Nothing
    }

    override fun networkSwitchEvent(ssid: String) {
        // Do Nothing
    }

    override fun bluetoothdisable() {
        // Do Nothing
    }

    override fun successOBComplete() {
        // Do Nothing
    }

    override fun reConnectionRequest() {
        // Do Nothing
    }

    /**
     * Only the help icon has a branch here. It records the help event first and then opens the
     * finalizing-setup help page.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txtNeedHelp -> {
                trackScreenHelp(TRACK_HELP_NAME)
                HelpDialogFragment.newInstance(CommonWebPageUrls.mFinalizingyoursetup).show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)

            }
        }
    }

    /**
     * Listeners are attached only if the views exist in this layout. The extender writes then
     * start before entry tracking, and the onboarding details are requested last.
     */
    override fun setupViews() {
        if (requireView().findViewById<Button>(R.id.btn_next_to_home) != null)
            requireView().findViewById<Button>(R.id.btn_next_to_home).setOnClickListener(this)
        if (requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp) != null)
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        handleExtenderStompSetting()
        trackScreenEntry(TRACK_ENTRY_NAME)
        presenter.getSatOnBoardingDetails(ScreenNamesConst.SCREEN_ADD_NEW_FINALIZE_SATELLITE_SETUP)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBleCounterTimer?.cancel()
        mTopologyTimer?.cancel()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Starts a 120000 ms countdown. Every tick tells the presenter that no timeout has happened
     * yet, and onFinish reports the timeout. handleTopologySuccess or removeHandler cancels it
     * early.
     */
    override fun getNetworkMapAll() {
        mIsExtenderDisconnected = true
        mTopologyTimer = object : CountDownTimer(120000L, Const.PROGRESS_THOUSAND) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d("Init::Calling", "Timmer")
                presenter?.isTimeOutHappened(false)
            }

            override fun onFinish() {
                presenter?.isTimeOutHappened(true)
            }
        }.start()
    }

    /**
     * Stops the topology timer first, then waits 3 seconds for successWriteComplete before
     * deciding between the success path and the failure path.
     */
    override fun turnOffBLEWithCommand() {
        handleTopologySuccess()
        mIsExtenderDisconnected = true
        mBleCounterTimer = object : CountDownTimer(3000L, Const.PROGRESS_THOUSAND) {

            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                Log.d("Init::Calling", "turnoff Bluetooth is = " + mIsCallSuccess)
                // With no successful write, an intact GATT link plus an enabled adapter is handed
                // back to the presenter as failToStopBLE. Any other state resets the flag so that
                // errorGATTDisconnected actually navigates to the error screen.
                if (!mIsCallSuccess) {
                    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    if (StateManagerConstants.isGATConnected) {
                        if (mBluetoothAdapter.isEnabled) {
                            presenter?.failToStopBLE()
                            return
                        }
                    }
                    mIsExtenderDisconnected = false
                    errorGATTDisconnected()
                    return
                }
                // Success path: the progress indicator is hidden, then Bluetooth is disconnected
                // before the success navigation.
                showProgress(false)
                if (presenter != null) {
                    mIsExtenderDisconnected = true
                    presenter?.disconnectBluetooth()
                    presenter?.handleSuccessNavigation()
                }
            }
        }.start()
    }

    override fun successWriteComplete(character: String, value: String) {
        mIsCallSuccess = true
    }


    /* Writes the extender setup values when the current firmware supports them, otherwise only sets the time zone */
    private fun handleExtenderStompSetting() {

        // The firmware version is read from the Hawk key "current_firmware". Unsupported firmware
        // gets only the time-zone write. If the key is absent, the presenter's write-error
        // handling runs with empty characteristic and value.
        if (Hawk.contains("current_firmware")) {
            val currentFirmwareVersion = Hawk.get<String>("current_firmware")
            if (!ArrisUtils.isVersionSupportedOrNot(currentFirmwareVersion)) {
                presenter?.setTimeZone()
                return
            }

            // The location name "Extender" is set before writeSetType sends the req_args string
            // resource.
            val args = getString(R.string.req_args)
            presenter?.let {
                it.setLocationName("Extender")
                it.writeSetType(args)
            }


        } else {
            presenter?.errorWriteValue("", "")
        }
    }


    override fun errorSettingTimeZone(character: String, value: String) {
        presenter?.writeFriendlyNameQuery(dbHelper)
    }

    override fun failToStopBLE(service: String, charValue: String) {
        mIsCallSuccess = false
    }

    override fun serviceDisconnected() {
        // Do Nothing
    }

    /**
     * Asks the presenter to run the "NetworkMapAll" session call.
     */
    override fun handleTopology() {
        presenter?.handleSessionCalling("NetworkMapAll")
    }


    /**
     * Marks the topology wait as timed out, cancels the topology timer, and drops any pending
     * delayed runnables.
     */
    override fun removeHandler() {
        presenter?.isTimeOutHappened(true)
        handleTopologySuccess()
        if (mHandler != null && mRunnable != null) {
            mHandler?.removeCallbacks(mRunnable!!)
        }

        if (mWCHandler != null && mWCRunnable != null) {
            mWCHandler?.removeCallbacks(mWCRunnable!!)
        }
    }

    override fun handleTopologySuccess() {

        if (mTopologyTimer != null) {
            mTopologyTimer!!.cancel()
        }
    }

    /**
     * Fills the title and subtitle, then resolves the configured image for the selected modem. The
     * setup image replaces the router layout only when a path resolves and File(first) exists;
     * otherwise the router layout is shown.
     */
    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {
        requireView().findViewById<TextView>(R.id.title_text)?.text = screenDetail.title
        requireView().findViewById<TextView>(R.id.description_text)?.text = screenDetail.subTitle
        val productModel = Hawk.get<String>("SELECTED_MODEM")
        val resolvedImagePathSetupImagePair = screenDetail.image?.let { ArrisApplication.instance.appConfigManager.resolveImagePath(AppConfigType.SATELLITE_ONBOARDING, it, productModel) }

        // Show the configured setup image when its file exists
        resolvedImagePathSetupImagePair?.let {
            if(File(resolvedImagePathSetupImagePair.first).exists()){
                showSVGImage(it, requireView().findViewById(R.id.setupImageView))
                requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.routerConstraint).visibility = View.INVISIBLE
                return
            }
        }

        // Otherwise fall back to the default router layout
        requireView().findViewById<ImageView>(R.id.setupImageView).visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.routerConstraint).visibility = View.VISIBLE


    }

    /**
     * Runs on the main dispatcher. A second value of false loads the SVG from a file path and true
     * loads it from assets. A null bitmap leaves the view's image unchanged, but the software
     * layer type is always set. The returned Job is not kept by callers.
     */
    private fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView): Job = CoroutineScope(Dispatchers.Main).launch {
            val bitmap = if (!imagePath.second) {
                ArrisUtils.getSVGBitmapFromFile(imagePath.first)
            } else {
                ArrisUtils.getSVGBitmapFromAssets(imagePath.first)
            }
            bitmap?.let {
                imageView.setImageBitmap(bitmap)
            }
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

    /**
     * After 2000 ms, the runnable records whether the Bluetooth adapter exists and is enabled,
     * then notifies the presenter. Nothing happens if presenter is null at that time.
     */
    override fun setWriteCompleted() {
        mWCHandler = Handler()
        mWCRunnable = Runnable {
            if (presenter != null) {
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                presenter?.setWriteCompleted()
            }
        }
        if (mWCHandler != null && mWCRunnable != null) {
            mWCHandler?.postDelayed(mWCRunnable!!, 2000L)
        }
    }
    /**
     * Accessors expose and replace the delayed runnables that removeHandler and onPause cancel.
     */
    fun getMWCRunnable(): Runnable? {
        return this.mWCRunnable
    }

    fun setMWCRunnable(runnable: Runnable?) {
        this.mWCRunnable = runnable
    }

    fun getMRunnable(): Runnable? {
        return this.mRunnable
    }

    fun setMRunnable(runnable: Runnable?) {
        this.mRunnable = runnable
    }

    /**
     * Returns the WifiManager's current Wi-Fi enabled state.
     */
    override fun isWifiEnable(): Boolean {
        val mWifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!mWifiManager.isWifiEnabled) {
            return false
        } else {
            return true
        }
    }

    /**
     * Always clears pending handlers and the topology timer first. Error navigation happens only
     * while mIsExtenderDisconnected is false. Example: adapter off gives code "0000-2201", adapter
     * on gives "0001-2200", both in range "2200-2299". The flag is set before navigating so
     * repeated calls stay silent.
     */
    override fun errorGATTDisconnected() {
        removeHandler()

        if (!mIsExtenderDisconnected) {
            if (mBleCounterTimer != null) {
                mBleCounterTimer?.cancel()
            }

            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            StateManagerConstants.isBluetoothEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
            val error: String = if (!StateManagerConstants.isBluetoothEnable) "0000-2201" else "0001-2200"
            if (presenter != null) {
                val errorModel = ArrisUtils.defaultErrorHolder("2200-2299", error, presenter.screenMapEntry.screenId.alias)
                mIsExtenderDisconnected = true
                getNavigationListener()?.onboardingNavigationListener!!.switchToErrorScreen(Const.default_Error_key, errorModel)
            }
        }
    }


    /**
     * Before the disconnect phase starts, returning to the screen is fine only if GATT is
     * connected and the adapter is enabled. Any other state opens the error screen.
     */
    override fun onResume() {
        super.onResume()
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!mIsExtenderDisconnected) {
            if (StateManagerConstants.isGATConnected) {
                if (mBluetoothAdapter.isEnabled) {
                    return
                }
            }
            errorGATTDisconnected()
        }


    }

    /**
     * Drops pending delayed runnables while paused. The countdown timers keep running until
     * onDestroyView.
     */
    override fun onPause() {
        super.onPause()
        if (mHandler != null && mRunnable != null) {
            mHandler?.removeCallbacks(mRunnable!!)
        }
        if (mWCHandler != null && mWCRunnable != null) {
            mWCHandler?.removeCallbacks(mWCRunnable!!)
        }
    }

}

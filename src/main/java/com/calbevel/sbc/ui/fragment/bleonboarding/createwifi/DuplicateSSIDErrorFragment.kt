/*
 * Shows a duplicate-network error during Bluetooth onboarding and lets the user either go back to
 * choose another name or continue with the name and password already saved in Hawk under the temp
 * keys. Continuing sets the name on the presenter and asks it to write settings to the device. The
 * presenter then calls back through the view methods, which read Hawk or forward to the presenter.
 * Once handleNavigation has run, a Handler posts updateTask after a delay, and lifecycle and error
 * callbacks cancel or re-post it. All screen analytics events share one attribute map.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.createwifi

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.cloudmodule.analytics.AnalyticsManager
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.CreateWifiModel
import com.calbevel.sbc.mvp.presenter.CreateWifiPresenter
import com.calbevel.sbc.mvp.view.CreateWifiView
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.screenmap.DuplicateSSIDError
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

@MvpContract(model = CreateWifiModel::class,
        presenter = CreateWifiPresenter::class,
        screenMapEntry = DuplicateSSIDError::class
)

class DuplicateSSIDErrorFragment :
        MvpBaseFragment<CreateWifiModel, CreateWifiView, CreateWifiPresenter>(), CreateWifiView {

    /**
     * Stays null until handleNavigation creates it, so until then removeTimmer, onResume, onStop
     * and onDetach do nothing.
     */
    var mHandler: Handler? = null
    /**
     * Makes bluetoothdisable and errorGATTDisconnected report to the presenter at most once
     * between them; nothing in this class resets it.
     */
    var mIsBluetoothAlreadyCall: Boolean = false
    /**
     * Delay in milliseconds before [updateTask] runs.
     */
    val DUPLICATE_SSID_DELAY: Long = Const.PROGRESS_TWENTY_THOUSAND

    /**
     * Performs a completion handling for the bluetooth calls.
     */
    private val updateTask: Runnable = object : Runnable {
        // Runs on the handler's thread after the delay: it clears the screen's Hawk entry, marks
        // the network as created, then picks the next step from the live adapter state.
        override fun run() {
            showProgress(false)
            //Delete the value stored under this screen's alias.
            presenter?.let {
                Hawk.delete(it.screenMapEntry.screenId.alias)
            }
            CreateWifiFragment.IS_WIFI_CREATED = true
            val mBAdapter = BluetoothAdapter.getDefaultAdapter()
            // A null adapter counts as disabled, so devices without Bluetooth take the
            // GATT-disconnect branch.
            StateManagerConstants.isBluetoothEnable = mBAdapter != null && mBAdapter.isEnabled

            if (StateManagerConstants.isBluetoothEnable) {
                getNavigationListener().getOnboardingNavigationListener().loadFragment(RegistringWifiFragment(), true)
            } else {
                // This branch neither checks nor sets mIsBluetoothAlreadyCall.
                presenter?.errorGATTDisconnected()
            }
        }
    }

    override fun setupViews() {
        trackScreenEntry(TRACK_ENTRY_NAME)
        // Both buttons use this fragment as listener and reach onClick; txtNeedHelp gets no
        // listener here and is hidden.
        requireView().findViewById<Button>(R.id.btn_duplicate_ssid_changenetwork)?.setOnClickListener(this)

        requireView().findViewById<Button>(R.id.btn_duplcate_ssid_ok)?.setOnClickListener(this)

        requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp)?.apply {
            visibility = View.INVISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_error_code_text)?.apply {
            // A fixed literal shown whatever the failure was.
            text = "0000-1608"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.txtNeedHelp -> trackScreenHelp(TRACK_HELP_NAME)
            R.id.btn_duplicate_ssid_changenetwork -> {
                AnalyticsManager.recordEvent(getAnalyticsManager(), CHANGE_MAX_NETWORK_NAME)
                // Loads with false, unlike updateTask, which loads the next screen with true.
                handleInfragmentNavigation(CreateWifiFragment())
            }
            R.id.btn_duplcate_ssid_ok -> {
                AnalyticsManager.recordEvent(getAnalyticsManager(), DUPLICATE_NETWORK_CONTINUE)
                showProgress(true)
                // Expects the SSID to have been saved under KEY_TEMP_SSID earlier in the flow; it
                // is read as a non-null String.
                val tempNetwork:String = Hawk.get<String>(Const.KEY_TEMP_SSID)
                requestCreateNetwork(tempNetwork)
            }
        }
    }

    private fun requestCreateNetwork(tempNetwork: String) {
        // The name must reach the presenter before the write request that follows.
        presenter?.setNetworkName(tempNetwork)
        writeSetToDevice()
    }

    override fun showMessage(value: String) {
        // The incoming value is not used; the reply is always the stored password run through
        // splitBy16, as in setNetworkPassword.
        val passwd:String = Hawk.get<String>(Const.KEY_TEMP_PASSWORD)
        presenter?.setPassword(ArrisUtils.splitBy16(passwd))

    }

    override fun failToStopBLE(service: String, charValue: String) {
// Do nothing.
    }

    override fun setChangeFragment() {
        val cloudName: String = Hawk.get<String>(Const.KEY_TEMP_SSID)
        val cloudPasswd: String = Hawk.get<String>(Const.KEY_TEMP_PASSWORD)
        // Passes the saved name and password together, both read from Hawk at call time.
        presenter?.updateWifiDetails(cloudName,cloudPasswd)
    }

    override fun errorWifiWrite(chacterStric: String, value: String) {
        // Cancels any pending updateTask first, so a failed write does not later navigate to the
        // registering screen.
        removeTimmer()
        presenter?.errorWrite(chacterStric, value)
    }

    override fun showError(s: String) {
        super.showError(s)
        requireView().findViewById<TextView>(R.id.etErrorText)?.apply {
            text = s
        }
    }

    override fun setWriteCompleted(chacterStric: String, value: String) {
        presenter?.setWriteCompleted(chacterStric, value)
    }

    override fun serviceDisconnected() {
        //Do nothing.
    }


    override fun onSuccessWriteTimeZone() {
        presenter?.onSuccessWriteTimeZone()

    }

    override fun errorWriteValue(chacterStric: String, value: String) {
        removeTimmer()
        presenter?.errorWriteValue(chacterStric, value)
    }

    override fun reConnectionRequest() {
        //Do nothing.
    }

    override fun writeSetToDevice() {
        // Sends the text of the req_args resource, not the user's network name.
        val networkName = getString(R.string.req_args)
        presenter?.writeSetToDevice(networkName)

    }

    override fun handleNavigation() {
        // The no-argument Handler binds to the calling thread's Looper, so updateTask runs on that
        // thread.
        mHandler = Handler()
        // Writes a shared field in Const, so every other reader now sees 25 × 1000 = 25,000 ms.
        Const.WAIT_PROGRESS_TIME = 25*1000L
        getNavigationListener().getOnboardingNavigationListener().setCurrentFragment(RegistringWifiFragment())
        getNavigationListener().getOnboardingNavigationListener().handleLastFragment(RegistringWifiFragment())
        // The delay is Const.PROGRESS_TWENTY_THOUSAND, the same value used by onResume.
        mHandler?.postDelayed(updateTask, DUPLICATE_SSID_DELAY);

    }

    override fun onResume() {
        super.onResume()

        // A null mHandler makes this a no-op. Once set, each resume posts one fresh updateTask,
        // after removing any earlier one still pending.
        mHandler?.removeCallbacks(updateTask)
        mHandler?.postDelayed(updateTask, DUPLICATE_SSID_DELAY);

    }

    override fun layoutResId(): Int {
        return R.layout.duplicate_ssid_error
    }

    override fun setWriteWifiCompleted(chacterStric: String, value: String) {
        presenter?.setWifiWriteCompleted(chacterStric, value)

    }

    override fun onStop() {
        super.onStop()
        // Together with onResume this restarts the full delay: if the screen stops partway through
        // the wait and later resumes, updateTask runs a whole DUPLICATE_SSID_DELAY after the
        // resume.
        mHandler?.removeCallbacks(updateTask);
    }

    override fun onDetach() {
        super.onDetach()
        mHandler?.removeCallbacks(updateTask);
    }

    private fun removeTimmer() {
        mHandler?.removeCallbacks(updateTask)
    }

    override fun bluetoothdisable() {
        removeTimmer()
        // Same guard as errorGATTDisconnected, so the first of the two to arrive reports and the
        // second only cancels the timer.
        if (!mIsBluetoothAlreadyCall) {
            presenter?.errorGATTDisconnected()
            mIsBluetoothAlreadyCall = true
        }
    }

    override fun errorGATTDisconnected() {
        removeTimmer()
        if (!mIsBluetoothAlreadyCall) {
            presenter?.errorGATTDisconnected()
            mIsBluetoothAlreadyCall = true
        }
    }

    override fun setNetworkPassword() {
        val passwd:String = Hawk.get<String>(Const.KEY_TEMP_PASSWORD)
        presenter?.setPassword(ArrisUtils.splitBy16(passwd))

    }

    private fun handleInfragmentNavigation(fragment: DaggerFragment) {
        getNavigationListener().getOnboardingNavigationListener().loadFragment(fragment,false)
    }


    override fun updateEventAttributes() {
        // The keys are fixed, so each call overwrites the same two entries and the map never grows
        // past them.
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        // Entry, exit and help events all refresh the attributes first and then send the same
        // shared map.
        getAnalyticsManager().recordEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().recordEvent(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        getAnalyticsManager().recordEvent(name, customAttributeMap)
    }

    /**
     * Property initializers run during construction, so the map exists before any lifecycle method
     * uses it, even though it is declared below them.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap<String, String>()

    companion object {
        // These literals are the exact event names sent to analytics; renaming them changes what
        // gets reported.
        const val CHANGE_MAX_NETWORK_NAME = "Change_mAX_Network_Name"
        const val DUPLICATE_NETWORK_CONTINUE = "Duplicate_Network_Continue"
        const val TRACK_ENTRY_NAME = "Duplicate_Network_Found_Screen_entry"
        const val TRACK_EXIT_NAME = "Duplicate_Network_Found_Screen_exit"
        const val TRACK_HELP_NAME = "Duplicate_Network_Found_Screen_help"
    }

}

/*
 * Shows and edits the radio settings (mode, band width, side band, channel and power) of the
 * gateway's main Wi-Fi, for either the 5 GHz or the 2.4 GHz band picked in a radio group. The
 * presenter's getFrontHaulWiFiBoth poll feeds showResponse, which stores the first entry of each
 * band through the presenter and dbHelper. updateUIFromDB then reads those rows back into the text
 * views and records the shown values as the starting point for a save. One Handler runs two
 * runnables: networkFrontHaulWiFiTask polls again unless stopTimer is set, and networkUpdateTask
 * checks whether the phone is still joined to a stored main SSID after a failure. onResume starts
 * polling after one second, onPause sets stopTimer and removes both runnables, and onClick removes
 * any pending poll before opening a picker or saving.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.networksetting.AdvanceNetworkView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AdvanceDialogUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBAdvanceNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(), AdvanceNetworkView, NetworkSettingView {

    /**
     * Last 5 GHz row read from the database by updateUIFromDB. Save needs it non-null, and the
     * change check in getFh5GSSIDUpdate compares each new poll result against it.
     */
    private var fh5GApiData: FrontHaulWiFiDBModel? = null
    /**
     * Last 2.4 GHz row read from the database, used the same way as fh5GApiData for that band.
     */
    private var fh24GApiData: FrontHaulWiFiDBModel? = null
    /**
     * Set on save when getDefaultError returns 0 or 2. It decides whether a failed set over
     * RAT_LCA shows the failure dialog, and it is cleared after that dialog shows.
     */
    private var showFailedError: Boolean = false
    /**
     * Checked when networkFrontHaulWiFiTask runs, not when it is posted. Posting the task does not
     * clear it, so each restart path sets it to false first.
     */
    private var stopTimer: Boolean = false
    /**
     * Value view of the picker opened last in onClick; uiChanges(frequencyType, updatedText)
     * writes the chosen option into it.
     */
    private var textView: AppCompatTextView? = null
    /**
     * Attributes sent with the screen entry and exit events; a repeated key overwrites the earlier
     * value.
     */
    private var customAttributeMap = HashMap<String, String>()
    /**
     * Either "5Ghz" or "2.4Ghz". It selects which band's row, option lists and idx are used for
     * display and save.
     */
    private var mainNetworkBand = ""
    /**
     * Band width display string used to filter the channel list, both for the channel picker and
     * for the channel arrow's visibility.
     */
    private var currentSelectedBandWidth = ""
    /**
     * Shared by both runnables; removeCallbacks on this handler is the only place where pending
     * polls and connection checks are cancelled.
     */
    private val mHandler = Handler()
    /**
     * The five init values hold what the views showed after the last updateUIFromDB. The
     * change-only save path sends a field only when the current selection differs from them.
     */
    private var initModeValue = ""
    private var initBandWidthValue = ""
    private var initSideBandValue = ""
    private var initChannelValue = ""
    private var initPowerValue = ""

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    /**
     * Dispatches on the failed call's apiType. Every branch ends by queuing either a poll or a
     * connection check, except the non-LCA set path, which queues only the check.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        when (apiType) {
            "getFrontHaulWiFiAll" -> {
                // A server error while access is RAT_LCA keeps the stored values on screen and
                // retries the poll after 10 seconds.
                if (errorCode == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    stopTimer = false
                    showProgress(false)
                    updateUIFromDB()
                    mHandler.postDelayed(networkFrontHaulWiFiTask, 10000L)
                } else {
                    // An empty response stops polling and, after the delay, runs networkUpdateTask
                    // to check whether the phone is on one of the stored main SSIDs.
                    if (response == "") {
                        stopTimer = true
                        mHandler.postDelayed(
                            networkUpdateTask,
                            Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID
                        )
                    } else if (response != "") {
                        // Both runnables are removed before the new post, so only one poll is
                        // queued after this error.
                        showProgress(false)
                        stopTimer = false
                        mHandler.removeCallbacks(networkUpdateTask)
                        mHandler.removeCallbacks(networkFrontHaulWiFiTask)
                        updateUIFromDB()
                        mHandler.postDelayed(networkFrontHaulWiFiTask, 10000L)
                    }
                }
            }
            "setFrontHaulWiFi" -> {
                // Restores the views from the stored rows, which overwrites the values the user
                // tried to save.
                if (errorCode == "SERVER_ERROR" && NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    showProgress(false)
                    updateUIFromDB()
                    // The failure dialog shows once, then both flags are cleared. Polling restarts
                    // after 10 seconds whatever the flags are.
                    if (ArrisUtils.showAlert) {
                        if (showFailedError) {
                            showFailedError = false
                            ArrisUtils.showAlert = false
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    String.format(
                                        getString(R.string.failed_set_values),
                                        "Configure",
                                        "Main Wi-Fi Network"
                                    ), it
                                )
                            }
                        }
                    }
                    stopTimer = false
                    mHandler.postDelayed(networkFrontHaulWiFiTask, 10000L)
                } else {
                    // Also reached after a successful set over LAN_LCA, because showResponse
                    // routes that case here. Polling stops until the connection check reposts it.
                    stopTimer = true
                    mHandler.postDelayed(
                        networkUpdateTask,
                        Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID
                    )
                }
            }

            else -> {
                // Any other failed call hides the spinner and resumes polling after 10 seconds.
                showProgress(false)
                stopTimer = false
                mHandler.postDelayed(networkFrontHaulWiFiTask, 10000L)
            }
        }
    }

    override fun trackScreenHelp(name: String) {
    }

    /**
     * Refreshes the model and firmware attributes, then passes the screen name and the shared map,
     * including the settings-changed flag, to analyticsManager.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }

    /**
     * Same as trackScreenEntry. The map now carries the settings-changed flag as it stands when
     * the view is destroyed.
     */
    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.a(name, customAttributeMap)
    }

    override fun stopAutoConnection() {
    }

    /**
     * Overwrites the model and firmware entries on every call, so each event carries current
     * values.
     */
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun layoutResId(): Int {
        return R.layout.advance_settings_gob
    }

    /**
     * Sends the entry event, then resets the settings-changed flag to false; uiChanges(type,
     * enabled) later sets it to true.
     */
    override fun setupViews() {
        trackScreenEntry("WiFiRadio_Screen_entry")
        addEventAttributes(
            "WiFiRado_settings_changed",
            Const.getBooleanString(false)
        )
        navigationListener.getForDashboard().handleBottomBar(true)
        // The 5 GHz band is shown until the radio group reports a change.
        mainNetworkBand = "5Ghz"
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.edit_advanced_settings)
        setClickListenerOnViews()
        // Button text is compared case-insensitively. Any other text leaves the band as it was but
        // still refreshes the views.
        requireView().findViewById<RadioGroup>(R.id.advanced_setting_selection_radio_grp)?.setOnCheckedChangeListener { radio, i ->
            val radioButtonSelected = radio.checkedRadioButtonId
            val checkedButton = requireView().findViewById<RadioButton>(radioButtonSelected)
            if (checkedButton.text.toString().equals("5Ghz", true)) {
                mainNetworkBand = "5Ghz"
            } else if (checkedButton.text.toString().equals("2.4Ghz", true)) {
                mainNetworkBand = "2.4Ghz"
            }
            // Re-reads the chosen band's row and resets the init values, so unsaved picks made on
            // the previous band are dropped.
            updateUIFromDB()
        }
        ArrisUtils.launchInAppFeedbackBroadcast(context,TAG)
    }

    /**
     * All five setting rows and the save button are handled in onClick.
     */
    private fun setClickListenerOnViews() {
        requireView().findViewById<View>(R.id.mode_background_view).setOnClickListener(this)
        requireView().findViewById<View>(R.id.bandwidth_background_view).setOnClickListener(this)
        requireView().findViewById<View>(R.id.channel_background_view).setOnClickListener(this)
        requireView().findViewById<View>(R.id.power_background_view).setOnClickListener(this)
        requireView().findViewById<View>(R.id.sideband_background_view).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_save).setOnClickListener(this)
    }

    /**
     * Called once a change is applied. It resumes polling after one second and marks the settings
     * as changed for the exit event.
     */
    override fun uiChanges(type: String, enabled: Boolean) {
        stopTimer = false
        mHandler.postDelayed(networkFrontHaulWiFiTask, 1000L)
        addEventAttributes(
            "WiFiRado_settings_changed",
            Const.getBooleanString(true)
        )
    }

    override fun uiChanges(type: String, enabled: Boolean, networkName: String, networkPassword: String, securityType: String, modeType: String) {
    }

    /**
     * Toggles the activity's spin_kit layout and does nothing if the activity has no such view.
     */
    override fun showProgressView(show: Boolean) {
        activity?.let {
            if (it.findViewById<LinearLayout>(R.id.spin_kit) != null) {
                if (show) {
                    it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.VISIBLE
                } else {
                    it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Receives a picker result, tagged with the key passed to AdvanceDialogUtil.showDialog in
     * onClick. Only the band width tag triggers more work.
     */
    override fun uiChanges(frequencyType: String, updatedText: String) {
        textView?.text = updatedText
        when (frequencyType) {
            "BAND_WIDTH_NETWORK" -> {
                // Stored first so that the channel lookup below filters by the newly chosen width.
                currentSelectedBandWidth = updatedText
                // A new band width changes the available channels, so preselect the first one
                requireView().findViewById<AppCompatTextView>(R.id.tvChannel).text =
                    if (presenter != null && presenter.getChannelList(dbHelper, mainNetworkBand, currentSelectedBandWidth).isNotEmpty()) presenter.getChannelList(dbHelper, mainNetworkBand, currentSelectedBandWidth)[0]
                    else this.getString(R.string.auto)
            }
        }
    }

    /**
     * Handles a successful response by its type; any other response type is ignored.
     */
    override fun showResponse(response: Any?, apiTag: String) {
        when (response) {

            is LoginResponse -> {
                // A finished re-login restarts polling after one second.
                showProgress(false)
                stopTimer = false
                mHandler.postDelayed(networkFrontHaulWiFiTask, 1000L)
            }

            is FrontHaulWiFiResponseModel -> {
                // A session timeout or invalid status (any case) starts a re-login with the same
                // api tag. No poll is posted here; the LoginResponse branch restarts it.
                if (!response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", true) || response.status.equals("SessionInvalid", true))) {
                    presenter.getLCARATLogin(apiTag)
                } else {
                    // A set that succeeded over LAN_LCA goes through showErrorResponse to the
                    // connection check; over any other access type, polling resumes after one
                    // second.
                    if (apiTag == "setFrontHaulWiFi") {
                        if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                            showErrorResponse("", "setFrontHaulWiFi", "setFrontHaulWiFi")
                        } else {
                            stopTimer = false
                            mHandler.postDelayed(networkFrontHaulWiFiTask, 1000L)
                        }
                    } else {
                        // Poll result: replaces the stored rows and refreshes the views only if a
                        // band's radio values changed.
                        var fh24GSSIDUpdate = false
                        var fh5GSSIDUpdate = false
                        showProgress(false)
                        // All FrontHaulWiFiDBModel rows are deleted first, so the database holds
                        // only the first entry of each band from this response. A band missing
                        // from the response is left with no row.
                        dbHelper.deleteAllObjectsByEmailAndProductType(FrontHaulWiFiDBModel::class.java)
                        Hawk.put("KEY_FRONT_HAUL_WIFI_RESPONSE", response)
                        response.wifi24G?.let {
                            // Only the first entry of each band's list is saved and compared.
                            if (it.isNotEmpty() && it.size > 0) {
                                presenter.saveMainNetworkDetails(it[0], dbHelper, "2.4Ghz")
                                // The model built from the response is compared against the last
                                // row read from the database.
                                val fh24GApiData = presenter.updateMainNetworkDetails(it[0], "2.4Ghz")
                                fh24GSSIDUpdate = getFh24GSSIDUpdate(fh24GApiData)
                            }
                        }
                        response.wifi5G?.let {
                            if (it.isNotEmpty() && it.size > 0) {
                                presenter.saveMainNetworkDetails(it[0], dbHelper, "5Ghz")
                                val fh5GApiData = presenter.updateMainNetworkDetails(it[0], "5Ghz")
                                fh5GSSIDUpdate = getFh5GSSIDUpdate(fh5GApiData)
                            }
                        }
                        // Views are rewritten only when a band changed, so a user's unsaved picks
                        // survive polls that bring the same values.
                        if (fh24GSSIDUpdate || fh5GSSIDUpdate) {
                            updateUIFromDB()
                        }
                        Hawk.put("KEY_FRONT_HAUL_WIFI_RESPONSE", response)
                        // Reschedules the poll; stopTimer is left as it is, so a pause during this
                        // call still stops the next run.
                        mHandler.postDelayed(networkFrontHaulWiFiTask, Const.CONST_TEN_SECONDS.toLong())
                    }
                }
            }
        }
    }

    /**
     * errorMessage maps the error type to a string resource with a placeholder for the SSID.
     */
    override fun registeringWifiError(errorType: Int) {
        showConnectionErrorDialog(ArrisUtils.errorMessage(errorType))
    }

    /**
     * If the phone is already on either stored main SSID, the error is treated as success and
     * polling resumes. Otherwise an error dialog is shown.
     */
    private fun showConnectionErrorDialog(errorMessage: Int) {
        context?.let { it ->
            if (isCurrentSSIDValid(it)) {
                showNetworkSuccess()
            } else {
                showProgressView(false)
                // The placeholder takes the updated SSID stored in Hawk, or the 2.4 GHz SSID when
                // none is stored.
                var errorMsg:String = String.format(getString(errorMessage),Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID()))
                Log.d("ErrorMessage",errorMsg)
                context?.let { it1 ->
                    LACDialogUtil().errorDialog(errorMsg, it1, this, "getFrontHaulWiFiAll", false)
                }
            }
        }
    }

    /**
     * Hides the spinner and resumes polling after one second.
     */
    override fun showNetworkSuccess() {
        showProgress(false)
        stopTimer = false
        mHandler.postDelayed(networkFrontHaulWiFiTask, 1000L)
    }

    override fun updateWanStatus(wanState: Boolean, wanDetails: String) {
    }

    /**
     * Returns true when no 2.4 GHz row was loaded or any of mode, band width, side band, channel
     * or power differs. For example, channel 6 stored and 11 received gives true; idx and SSID are
     * not compared.
     */
    private fun getFh24GSSIDUpdate(model: FrontHaulWiFiDBModel): Boolean {
        if ((fh24GApiData != null)
            && (fh24GApiData?.mode == model.mode && fh24GApiData?.bandWidth == model.bandWidth && fh24GApiData?.sideBand == model.sideBand && fh24GApiData?.channel == model.channel && fh24GApiData?.power == model.power)
        ) {
            return false
        }
        return true
    }

    /**
     * Same check as getFh24GSSIDUpdate, made against the 5 GHz row.
     */
    private fun getFh5GSSIDUpdate(model: FrontHaulWiFiDBModel): Boolean {
        if ((fh5GApiData != null)
            && (fh5GApiData?.mode == model.mode && fh5GApiData?.bandWidth == model.bandWidth && fh5GApiData?.sideBand == model.sideBand && fh5GApiData?.channel == model.channel && fh5GApiData?.power == model.power)
        ) {
            return false
        }
        return true
    }

    /**
     * Removes the pending poll first. It is restarted by a later response, uiChanges or
     * onDialogDismiss.
     */
    override fun onClick(v: View?) {
        mHandler.removeCallbacks(networkFrontHaulWiFiTask)
        when (v!!.id) {
            R.id.btn_save -> {
                // The request key is the idx of the selected band's row.
                var apiKey: String? = null
                if (mainNetworkBand.equals("2.4Ghz", true)) {
                    apiKey = fh24GApiData?.idx
                } else {
                    apiKey = fh5GApiData?.idx
                }
                // Save does nothing unless both bands have a loaded row and the selected band's
                // row has an idx.
                if (presenter == null || fh24GApiData == null || fh5GApiData == null || apiKey == null) return
                // Read again on each save, so only this save attempt decides whether its failure
                // dialog may show.
                showFailedError = (ArrisApplication.getDefaultError() == 2 || ArrisApplication.getDefaultError() == 0)
                // The first branch sends only the changed fields. For example, a channel loaded as
                // 6 and still 6 goes out as an empty string, while one changed to 11 goes out as
                // 11. Note the argument order: mode, band width, channel, power, side band.
                if (ArrisUtils.isPuma6Device()) {
                    // Only values that differ from the loaded ones are sent
                    presenter.setFrontHaulWiFiBandRequest(checkDataChangeFor24GHzAnd5GHz(initModeValue, presenter.getSelectedValue(requireView().findViewById(R.id.tvMode), requireContext())),
                            checkDataChangeFor24GHzAnd5GHz(initBandWidthValue, presenter.getSelectedValue(requireView().findViewById(R.id.tvBandWidth), requireContext())),
                            checkDataChangeFor24GHzAnd5GHz(initChannelValue, presenter.getSelectedValue(requireView().findViewById(R.id.tvChannel), requireContext())),
                            checkDataChangeFor24GHzAnd5GHz(initPowerValue, presenter.getSelectedValue(requireView().findViewById(R.id.tvPower), requireContext())),
                            checkDataChangeFor24GHzAnd5GHz(initSideBandValue, presenter.getSelectedValue(requireView().findViewById(R.id.tvSideBand), requireContext()))
                            , apiKey, mainNetworkBand)
                } else {
                    // This branch sends all five current selections, whether changed or not.
                    presenter.setFrontHaulWiFiBandRequest(presenter.getSelectedValue(requireView().findViewById(R.id.tvMode), requireContext()),
                            presenter.getSelectedValue(requireView().findViewById(R.id.tvBandWidth), requireContext()),
                            presenter.getSelectedValue(requireView().findViewById(R.id.tvChannel), requireContext()),
                            presenter.getSelectedValue(requireView().findViewById(R.id.tvPower), requireContext()),
                            presenter.getSelectedValue(requireView().findViewById(R.id.tvSideBand), requireContext()),
                            apiKey, mainNetworkBand
                    )
                }
            }
            // Each picker row remembers its value view and opens a dialog only when the band
            // offers more than one option. The current text is passed as the preselected option.
            R.id.mode_background_view -> {
                textView = requireView().findViewById<AppCompatTextView>(R.id.tvMode)

                if (presenter == null) return
                if (presenter.getModeList(dbHelper, mainNetworkBand).size > 1) {
                    activity?.let {
                        AdvanceDialogUtil.showDialog(it, presenter.getModeList(dbHelper, mainNetworkBand), getString(R.string.select_mode), (textView?.text ?: null).toString(), "MODE_NETWORK", this)
                    }
                } else {
                    return
                }
            }
            R.id.bandwidth_background_view -> {
                textView = requireView().findViewById<AppCompatTextView>(R.id.tvBandWidth)
                if (presenter == null) return
                if (presenter.getBandWidthList(dbHelper, mainNetworkBand).size > 1) {
                    activity?.let {
                        AdvanceDialogUtil.showDialog(it, presenter.getBandWidthList(dbHelper, mainNetworkBand), getString(R.string.select_band_width), (textView?.text ?: null).toString(), "BAND_WIDTH_NETWORK", this)
                    }
                } else {
                    return
                }
            }
            // The channel options depend on both the band and currentSelectedBandWidth.
            R.id.channel_background_view -> {
                textView = requireView().findViewById<AppCompatTextView>(R.id.tvChannel)
                if (presenter == null) return
                if (presenter.getChannelList(dbHelper, mainNetworkBand, currentSelectedBandWidth).size > 1) {
                    activity?.let {
                        AdvanceDialogUtil.showDialog(it, presenter.getChannelList(dbHelper, mainNetworkBand, currentSelectedBandWidth), getString(R.string.select_channel), (textView?.text ?: null).toString(), "CHANNEL_NETWORK", this)
                    }
                } else {
                    return
                }
            }
            R.id.power_background_view -> {
                textView = requireView().findViewById<AppCompatTextView>(R.id.tvPower)
                if (presenter == null) return
                if (presenter.getPowerList(dbHelper, mainNetworkBand).size > 1) {
                    activity?.let {
                        AdvanceDialogUtil.showDialog(it, presenter.getPowerList(dbHelper, mainNetworkBand), getString(R.string.select_power), (textView?.text ?: null).toString(), "POWER_NETWORK", this)
                    }
                } else {
                    return
                }
            }
            R.id.sideband_background_view -> {
                textView = requireView().findViewById<AppCompatTextView>(R.id.tvSideBand)
                if (presenter == null) return
                if (presenter.getSideBandList(dbHelper, mainNetworkBand).size > 1) {
                    activity?.let {
                        AdvanceDialogUtil.showDialog(it, presenter.getSideBandList(dbHelper, mainNetworkBand), getString(R.string.select_side_band), (textView?.text ?: null).toString(), "SIDEBAND_NETWORK", this)
                    }
                } else {
                    return
                }
            }
        }
    }

    /**
     * Stops both runnables. stopTimer also covers a runnable that is already executing when this
     * is called.
     */
    override fun onPause() {
        super.onPause()
        stopTimer = true
        mHandler.removeCallbacks(networkUpdateTask)
        mHandler.removeCallbacks(networkFrontHaulWiFiTask)
    }

    /**
     * Shows the spinner, updates the arrow states, fills the views from the database, then polls
     * after one second. The first poll response hides the spinner.
     */
    override fun onResume() {
        super.onResume()
        showProgress(true)
        stopTimer = false
        networkCheck()
        updateUIFromDB()
        mHandler.postDelayed(networkFrontHaulWiFiTask, 1000L)
    }

    /**
     * From Android 10 (Q) on, this only checks the current SSID and shows a dialog asking the user
     * to connect. Below Q, it asks the presenter to rescan and join the stored SSID, with the
     * stored password or an empty one.
     */
    private fun getNetworkCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showProgressView(false)
            context?.let {
                if (isCurrentSSIDValid(it)) {
                    showNetworkSuccess()
                } else {
                    showErrorDialogAbove10(Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID()))
                }
            }
        } else {
            context?.let {
                val mWifi = WiFiConnectionFactory(it)
                presenter?.retryWifiScan(
                        mWifi,
                        Hawk.get("KEY_MAIN_NETWORK_UPDATED_SSID", getMain24GSSID()),
                        Hawk.get("KEY_MAIN_NETWORK_UPDATED_PASSWORD", ""))
            }
        }
    }

    /**
     * Posted after a failed call, in place of a poll, to check the phone's Wi-Fi connection.
     */
    private val networkUpdateTask: Runnable = Runnable {
        getNetworkCall()
    }

    /**
     * Compares the trimmed, connected SSID case-insensitively with both stored main SSIDs, each of
     * which falls back to a string resource when no row exists.
     */
    private fun isCurrentSSIDValid(context: Context): Boolean {
        val currentSSID: String = ArrisUtils.connectedWiFiSSID(context).trim()
        return currentSSID.equals(getMain24GSSID(), true) || currentSSID.equals(getMain5GSSID(), true)
    }

    /**
     * The dialog gets this fragment and the getFrontHaulWiFiAll tag, so its dismissal comes back
     * through onDialogDismiss.
     */
    private fun showErrorDialogAbove10(errorResponse: String?) {
        context?.let {
            LACDialogUtil().errorDialogForV10(String.format(getString(R.string.connectossid), errorResponse), it, this, "getFrontHaulWiFiAll", false)
        }
    }

    // Polls the gateway for the front haul Wi-Fi settings of both bands
    private val networkFrontHaulWiFiTask: Runnable = Runnable {
        // A run posted before stopTimer was set is skipped here rather than removed from the
        // queue.
        if (!stopTimer) {
            presenter.getFrontHaulWiFiBoth()
        }
    }

    /**
     * Copies the stored rows of the selected band into the five views, sets the arrow states, and
     * records the shown values as the init values.
     */
    private fun updateUIFromDB() {
        val frontHaulDBModels5Ghz = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
        val frontHaulDBModels2_4Ghz = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")

        // The fields are replaced only when the database has rows, so an empty table keeps the
        // previous rows.
        if (!frontHaulDBModels5Ghz.isNullOrEmpty()) {
            fh5GApiData = frontHaulDBModels5Ghz[0]
        }

        if (!frontHaulDBModels2_4Ghz.isNullOrEmpty()) {
            fh24GApiData = frontHaulDBModels2_4Ghz[0]
        }

        // With no row for the selected band, the views are left unchanged, but the init values are
        // still re-read below.
        val frontHaulDBModel: FrontHaulWiFiDBModel? = if (mainNetworkBand.equals("5Ghz", true)) fh5GApiData else fh24GApiData

        frontHaulDBModel?.let {
            if (requireView().findViewById<AppCompatTextView>(R.id.tvMode) != null) {
                val modeString = presenter?.getDisplayString(frontHaulDBModel.mode, requireContext())
                // When the display string has a comma, the raw mode is shown with commas turned
                // into slashes; for example, a stored "g,n" appears as "g/n".
                requireView().findViewById<AppCompatTextView>(R.id.tvMode).text = if (modeString != null && modeString.contains(",")) frontHaulDBModel.mode?.replace(",", "/") else modeString
                // The arrow is visible only when there is more than one option, which matches
                // onClick opening a dialog only in that case.
                if (presenter != null && presenter.getModeList(dbHelper, mainNetworkBand).size > 1) requireView().findViewById<AppCompatImageView>(R.id.btMode).visibility = View.VISIBLE else requireView().findViewById<AppCompatImageView>(R.id.btMode).visibility = View.INVISIBLE
            }

            if (requireView().findViewById<AppCompatTextView>(R.id.tvBandWidth) != null) {
                val bandWidthString = presenter?.getDisplayString(frontHaulDBModel.bandWidth, requireContext())

                bandWidthString?.let {

                    requireView().findViewById<AppCompatTextView>(R.id.tvBandWidth).text = bandWidthString

                    // Set before the channel block below, so the channel arrow uses the stored
                    // band width.
                    currentSelectedBandWidth = bandWidthString

                    if (presenter != null && presenter.getBandWidthList(dbHelper, mainNetworkBand).size > 1) requireView().findViewById<AppCompatImageView>(R.id.btBandWidth).visibility = View.VISIBLE else requireView().findViewById<AppCompatImageView>(R.id.btBandWidth).visibility = View.INVISIBLE

                }
            }

            if (requireView().findViewById<AppCompatTextView>(R.id.tvSideBand) != null) {
                val sideBandString = presenter?.getDisplayString(frontHaulDBModel.sideBand, requireContext())
                sideBandString?.let {

                    requireView().findViewById<AppCompatTextView>(R.id.tvSideBand).text = sideBandString

                    if (presenter != null && presenter.getSideBandList(dbHelper, mainNetworkBand).size > 1) requireView().findViewById<AppCompatImageView>(R.id.btSideBand).visibility = View.VISIBLE else requireView().findViewById<AppCompatImageView>(R.id.btSideBand).visibility = View.INVISIBLE

                }
            }

            if (requireView().findViewById<AppCompatTextView>(R.id.tvChannel) != null) {
                // The channel text comes straight from getDisplayString and is null when the
                // presenter is null.
                requireView().findViewById<AppCompatTextView>(R.id.tvChannel).text = presenter?.getDisplayString(frontHaulDBModel.channel, requireContext())
                if (presenter != null && presenter.getChannelList(dbHelper, mainNetworkBand, currentSelectedBandWidth).size > 1) requireView().findViewById<AppCompatImageView>(R.id.btChannel).visibility = View.VISIBLE else requireView().findViewById<AppCompatImageView>(R.id.btChannel).visibility = View.INVISIBLE
            }

            if (requireView().findViewById<AppCompatTextView>(R.id.tvPower) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvPower).text = presenter?.getDisplayString(frontHaulDBModel.power, requireContext())
                if (presenter != null && presenter.getPowerList(dbHelper, mainNetworkBand).size > 1) requireView().findViewById<AppCompatImageView>(R.id.btPower).visibility = View.VISIBLE else requireView().findViewById<AppCompatImageView>(R.id.btPower).visibility = View.INVISIBLE
            }

        }

        // Runs after the views are filled, so the init values match what is on screen.
        getInitValues()
    }

    /**
     * Reads each value back through presenter.getSelectedValue, the same call the save path uses,
     * so both sides of the change check use one format.
     */
    private fun getInitValues() {
        initModeValue = presenter.getSelectedValue(requireView().findViewById(R.id.tvMode), requireContext())
        initBandWidthValue = presenter.getSelectedValue(requireView().findViewById(R.id.tvBandWidth), requireContext())
        initSideBandValue = presenter.getSelectedValue(requireView().findViewById(R.id.tvSideBand), requireContext())
        initChannelValue = presenter.getSelectedValue(requireView().findViewById(R.id.tvChannel), requireContext())
        initPowerValue = presenter.getSelectedValue(requireView().findViewById(R.id.tvPower), requireContext())
    }

    /**
     * When the error dialog closes, polling resumes after 10 seconds.
     */
    override fun onDialogDismiss() {
        stopTimer = false
        mHandler.postDelayed(networkFrontHaulWiFiTask, 10000L)
    }

    /**
     * Returns the trimmed SSID of the first 2.4 GHz row, or the string resource default when there
     * is no row or its SSID is null.
     */
    private fun getMain24GSSID(): String {
        var ssidName = getString(R.string.arris)
        NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz").let {
            if (!it.isNullOrEmpty() && it[0].ssidName != null) {
                ssidName = it[0].ssidName!!.trim()
            }
        }
        return ssidName
    }

    /**
     * Sets the enabled state and alpha of the five arrow icons from NetworkUtil; the row click
     * listeners are unaffected.
     */
    fun networkCheck() {
        if (requireView().findViewById<AppCompatImageView>(R.id.btMode) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.btMode).setEnabled(NetworkUtil.updateInternetCheck())
            requireView().findViewById<AppCompatImageView>(R.id.btMode).alpha = NetworkUtil.updateAlphaValue()
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.btBandWidth) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.btBandWidth).setEnabled(NetworkUtil.updateInternetCheck())
            requireView().findViewById<AppCompatImageView>(R.id.btBandWidth).alpha = NetworkUtil.updateAlphaValue()
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.btChannel) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.btChannel).setEnabled(NetworkUtil.updateInternetCheck())
            requireView().findViewById<AppCompatImageView>(R.id.btChannel).alpha = NetworkUtil.updateAlphaValue()
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.btPower) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.btPower).setEnabled(NetworkUtil.updateInternetCheck())
            requireView().findViewById<AppCompatImageView>(R.id.btPower).alpha = NetworkUtil.updateAlphaValue()
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.btSideBand) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.btSideBand).setEnabled(NetworkUtil.updateInternetCheck())
            requireView().findViewById<AppCompatImageView>(R.id.btSideBand).alpha = NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Same as getMain24GSSID, using the first 5 GHz row.
     */
    private fun getMain5GSSID(): String {
        var ssidName = getString(R.string.arris)
        NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz").let {
            if (!it.isNullOrEmpty() && it[0].ssidName != null) {
                ssidName = it[0].ssidName!!.trim()
            }
        }
        return ssidName
    }

    /**
     * Sends the exit event once the view is gone; the map includes whether any change was applied.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit("WiFiRadio_Screen_exit")
    }

    // Returns the current value only when it differs from the initial one, else an empty string
    private fun checkDataChangeFor24GHzAnd5GHz(initValue: String, currentValue: String): String {
        // For example, an init value of "Auto" with a current value of "Auto" returns an empty
        // string, and a current value of "40" returns "40".
        return if (initValue != currentValue) currentValue else ""
    }

}

/*
 * Shows and edits the router's WAN IPv6 settings: address, prefix length, gateway, DNS servers,
 * stateful or stateless mode, and prefix delegation. Reads start when updateTask is posted on
 * mHandler and calls presenter.getWANStaticIPVAll. Replies come back through showResponse or
 * showErrorResponse, are saved with presenter.saveWanConfiguration and are drawn by updateWanIpUi,
 * which also records the loaded mode and delegation as a baseline for enabling Save. A Save goes
 * through presenter.setWANStaticIPV6. After it, a LAN_LCA session waits and checks that the phone
 * has rejoined the stored SSID, while other sessions refetch after 10 s. The flags pauseApiWanIp
 * and programmaticConnection drop replies while the screen is paused or reconnecting.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration

import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.DeviceReset
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.WANIPV6ConfigurationModel
import com.android.dmkmodule.models.response.WANIPV6Response
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPV6ConfigurationModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPV6ConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration.WanIPV6ConfigurationView
import com.calbevel.sbc.ormlite.model.networksetting.WANIPV6ConfigurationDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.calbevel.sbc.utils.alertdialog.WanIPDialogUtil
import com.orhanobut.hawk.Hawk

/**
 * MvpContract pairs this fragment with its model and presenter types, and the fragment implements
 * the view contract the presenter reports back through.
 */
@MvpContract(model = WanIPV6ConfigurationModel::class, presenter = WanIPV6ConfigurationPresenter::class)
class WanIPv6ConfigurationFragment() :
        MvpBaseFragment<WanIPV6ConfigurationModel, WanIPV6ConfigurationView, WanIPV6ConfigurationPresenter>(),
        View.OnTouchListener,
        WanIPV6ConfigurationView {

    companion object {
        const val WAN_IPV6_CONFIGURATION_TYPE = "WAN_IPV6_Configuration_Type"
        const val FAILED_TO_CONFIGURE_IPV6_WAN_IP = "Failed_To_Configure_IPV6_WAN_IP"
        const val IPV6_WAN_FAILED_VALUE = "IPV6_WAN_IP_Configuration_Failed"
        /**
         * Compared with the stateful radio's text in onCheckedChanged, and returned by
         * getBooleanIPV6String(false).
         */
        const val STATEFUL = "Stateful"
        const val STATELESS = "Stateless"
        const val TRACK_EXIT_NAME = "Network_WAN_IP_configuration_Screen_exit"
    }

    override fun layoutResId(): Int = R.layout.wan_ipv6_configuration_viw

    /**
     * Runs updateTask and networkUpdateTask; pending updateTask posts are removed in onPause and
     * onDetach.
     */
    private val mHandler = Handler()
    /**
     * Prefix delegation as last loaded by updateWanIpUi; the baseline that prefixDelegationValue
     * is compared against.
     */
    var apiPrefixDelegationValue: Boolean = false
    /**
     * True when the loaded autoconfigmode is "1"; the baseline that configMode is compared
     * against.
     */
    private var apiWanIpState: Boolean = false
    /**
     * The user's current prefix delegation choice; the checkbox click handler toggles it, and it
     * is sent on Save.
     */
    var prefixDelegationValue: Boolean = false
    /**
     * The current radio choice, where true means stateless; it is passed to setWANStaticIPV6 as
     * the mode.
     */
    private var configMode: Boolean = false
    /**
     * True from onPause until onResume; while set, showResponse, showErrorResponse and
     * showProgressView return at once.
     */
    private var pauseApiWanIp: Boolean = false
    /**
     * True while waiting for the phone to rejoin the main SSID; it drops replies and keeps the
     * spinner from being hidden.
     */
    private var programmaticConnection: Boolean = false
    /**
     * Set on each Save click when ArrisApplication.defaultError is 0 or 2; it decides whether a
     * failed set shows an alert or is saved locally anyway.
     */
    private var showFailedError: Boolean = false
    /**
     * Captured on each Save click; LAN_LCA sends the post-save flow through the reconnection wait.
     */
    var currentAccessType: AccessType = AccessType.LAN_LCA
    /**
     * Analytics attributes gathered by addEventAttributes and sent once by trackScreenExit.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap()


    /**
     * Sets the toolbar, posts the first fetch with no delay and wires the listeners. Save starts
     * disabled in effect until updateWanIpUi sets the baselines.
     */
    override fun setupViews() {
        // Dashboard Setup
        getNavigationListener().getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.wan_ip_configuration)
        // Call IP Configuration API
        mHandler.postDelayed(updateTask, 0)
        // For example, with the stateful button checked and its text "Stateful", configMode
        // becomes false; with stateless checked it becomes true; if the stateful button is missing
        // it defaults to true.
        requireView().findViewById<RadioGroup>(R.id.groupradio_ipv6).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, radioId: Int) {
                configMode = requireView().findViewById<RadioButton>(R.id.radia_stateful)?.let {
                    !(it.id == radioId && it.text.equals(STATEFUL))
                } ?: true
                enableDisableSaveButton()
            }
        })
        // The click flips prefixDelegationValue and swaps the background drawable itself, so the
        // flag, not the checkbox's checked state, is what gets sent.
        requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk).setOnClickListener {
            when {
                prefixDelegationValue -> {
                    prefixDelegationValue = false
                    requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk)
                        .setBackgroundResource(R.drawable.left_right_rounded_gray_corner_background)
                }
                else -> {
                    prefixDelegationValue = true
                    requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk)
                        .setBackgroundResource(R.drawable.ic_checkbox_select)
                }
            }
            enableDisableSaveButton()
        }
        // Save clicks go to onClick below.
        requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure).setOnClickListener(this)

        // Each of these touch listeners calls onTouch, which stops enclosing views from taking
        // over the gesture.
        requireView().findViewById<RadioGroup>(R.id.groupradio_ipv6).setOnTouchListener(this)
        requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure).setOnTouchListener(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Sends the attributes gathered during the visit under the exit event name.
        trackScreenExit(TRACK_EXIT_NAME)

    }

    //Enable-Disable Save Button
    private fun enableDisableSaveButton() {
        // Save is enabled only when the internet check passes and the mode or the delegation
        // differs from the loaded baseline. For example, loaded stateless (apiWanIpState true) and
        // then stateful picked gives configMode false, so Save is enabled; picking stateless again
        // disables it. Edits to the text fields alone do not change it.
        if (NetworkUtil.updateInternetCheck()) {
            if (apiWanIpState == configMode && apiPrefixDelegationValue == prefixDelegationValue) {
                requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure)?.apply {
                    this.isEnabled = false
                    this.alpha = 0.6F
                }
            } else {
                requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure)?.apply {
                    this.isEnabled = true
                    this.alpha = 1.0F
                }
            }

        } else {
            requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure)?.apply {
                this.isEnabled = false
                this.alpha = 0.6F
            }
        }

    }

    /**
     * Ignored while paused or reconnecting, so a late failure cannot show dialogs or reschedule
     * fetches on a hidden screen.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (pauseApiWanIp) {
            return
        }
        if (programmaticConnection) {
            return
        }
        when (apiType) {
            "getWANStaticIPV6" -> {
                // A failed read hides the spinner, shows the values cached in the database and
                // retries the fetch after 10 s.
                addEventAttributes(FAILED_TO_CONFIGURE_IPV6_WAN_IP, IPV6_WAN_FAILED_VALUE)
                showProgressView(false)
                updateWanIpConfiguration()
                mHandler.postDelayed(updateTask, 10000)
            }
            "setWANIPV6" -> {
                addEventAttributes(FAILED_TO_CONFIGURE_IPV6_WAN_IP, IPV6_WAN_FAILED_VALUE)
                // Clears the shared showAlert flag before showing the dialog, so a following
                // failure takes the else branch for as long as that flag stays false.
                if (ArrisUtils.showAlert && showFailedError) {
                    ArrisUtils.showAlert = false
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            String.format(
                                getString(R.string.failed_set_values),
                                "Update",
                                "WAN IP configuration"
                            ), it
                        )
                    }
                    showProgressView(false)
                    updateWanIpConfiguration()
                    mHandler.postDelayed(updateTask, 10000)
                } else {
                    // Without an alert, the failed set is treated as applied: the entered values
                    // are built into a model and saved to the database, the screen is redrawn, and
                    // the same follow-up as a success runs.
                    var wanIPV6ConfigurationModel: WANIPV6ConfigurationModel = WANIPV6ConfigurationModel()
                    val dnsSecondary =
                        requireView().findViewById<EditText>(R.id.dns_secondary_ipv6_et).text.toString()
                    // For example, primary "2001:db8::1" and secondary "2001:db8::2" give
                    // "2001:db8::1,2001:db8::2". A blank secondary (whitespace only) stores just
                    // the primary, which matches the split in updateWanIpUi.
                    val dnsServers = if (dnsSecondary.trim().isNotEmpty()) {
                        val dnsPrimary = requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et).text.toString()
                        dnsPrimary + "," + dnsSecondary
                    } else {
                        requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et).text.toString()
                    }
                    wanIPV6ConfigurationModel.dnsipv6servers = dnsServers
                    val stateless = requireView().findViewById<RadioButton>(R.id.radia_stateless)
                    // "1" means stateless and "0" stateful, the same encoding that updateWanIpUi
                    // reads back.
                    wanIPV6ConfigurationModel.autoconfigmode = if (stateless.isChecked) "1" else "0"
                    wanIPV6ConfigurationModel.gatewayipv6 =
                        requireView().findViewById<EditText>(R.id.default_gate_ipv6_address_et).text.toString()
                    wanIPV6ConfigurationModel.subnetprefixlen =
                        requireView().findViewById<EditText>(R.id.ipv6_prefix_length_et).text.toString()
                    wanIPV6ConfigurationModel.wanipv6address =
                        requireView().findViewById<EditText>(R.id.wan_ipv6_address_et).text.toString()
                    wanIPV6ConfigurationModel.prefixDelegation = if (!prefixDelegationValue) {
                        "0"
                    } else {
                        "1"
                    }
                    presenter.saveWanConfiguration(wanIPV6ConfigurationModel, dbHelper)
                    updateWanIpConfiguration()
                    // LAN_LCA waits for the phone to rejoin the main network. Any other access
                    // type hides the spinner and refetches after 10 s on a separate Handler.
                    if (currentAccessType === AccessType.LAN_LCA) {
                        programmaticConnectionSSID()
                    } else {
                        showProgressView(false)
                        android.os.Handler().postDelayed({
                            presenter.getWANStaticIPVAll("WANDYNAMICIPV6_ALL")
                        }, 10000)

                    }
                }
            }
            else -> {
                // Any other failed call hides the progress and refetches at once.
                showProgress(false)
                mHandler.postDelayed(updateTask, 0)
            }
        }
    }

    /**
     * Reads the stored configuration back from the database through the presenter and redraws the
     * fields from it.
     */
    private fun updateWanIpConfiguration() {
        updateWanIpUi(presenter.getWanConfigurationData(dbHelper))
    }

    /**
     * A null model leaves the screen unchanged. Otherwise both the baseline and the current flags
     * are set to the same values, so the enableDisableSaveButton call at the end disables Save
     * until the user changes something.
     */
    private fun updateWanIpUi(wanipV4ConfigurationDBModel: WANIPV6ConfigurationDBModel?) {
        wanipV4ConfigurationDBModel?.apply {
            requireView().findViewById<EditText>(R.id.wan_ipv6_address_et)?.apply {
                this.setText(wanipv6address)
            }
            requireView().findViewById<EditText>(R.id.ipv6_prefix_length_et)?.apply {
                this.setText(subnetprefixlen)
            }
            requireView().findViewById<EditText>(R.id.default_gate_ipv6_address_et)?.apply {
                this.setText(gatewayipv6)
            }
            // "a,b" puts a into primary and b into secondary. A single value sets only the primary
            // and leaves the secondary field as it was. Entries after the second are ignored.
            val dnsServers = dnsipv6servers?.split(",")
            dnsServers?.apply {
                requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et)?.apply {
                    this.setText(dnsServers[0])
                }
                if (size > 1) {
                    requireView().findViewById<EditText>(R.id.dns_secondary_ipv6_et)?.apply {
                        this.setText(dnsServers[1])
                    }
                }
            }
            // Only the string "1" means enabled; any other value, null included, clears
            // delegation.
            apiPrefixDelegationValue = prefixDelegation == "1"
            if (apiPrefixDelegationValue) {
                prefixDelegationValue = true
                requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk)
                    .setBackgroundResource(R.drawable.ic_checkbox_select)
            } else {
                prefixDelegationValue = false
                requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk)
                    .setBackgroundResource(R.drawable.left_right_rounded_gray_corner_background)
            }
            // Only "1" selects stateless. Changing the checked state fires the radio listener,
            // which recomputes configMode from the button that ends up checked.
            if (autoconfigmode == "1") {
                apiWanIpState = true
                configMode = true
                requireView().findViewById<RadioButton>(R.id.radia_stateful).isChecked = false
                requireView().findViewById<RadioButton>(R.id.radia_stateless).isChecked = true
            } else {
                apiWanIpState = false
                configMode = false
                requireView().findViewById<RadioButton>(R.id.radia_stateful).isChecked = true
                requireView().findViewById<RadioButton>(R.id.radia_stateless).isChecked = false
            }
            enableDisableSaveButton()
        }
    }

    /**
     * A LoginResponse means re-login has finished, so the read is simply repeated.
     */
    override fun showResponse(response: Any?, apiType: String) {
        if (pauseApiWanIp) {
            return
        }
        if (programmaticConnection) {
            return
        }
        if (response is LoginResponse) {
            presenter.getWANStaticIPVAll("WANDYNAMICIPV6_ALL")
        } else if (response is WANIPV6Response) {
            val status = response.status
            // A session timeout triggers presenter.getLCARATLogin for the same apiType and stops
            // here; the later LoginResponse branch then refetches.
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", false)) {
                presenter.getLCARATLogin(apiType)
                return
            }
            // A successful set stores the entered values locally, the same way as the failure
            // branch of showErrorResponse, before choosing what follows.
            if (apiType == "SET") {
                var wanIPV6ConfigurationModel: WANIPV6ConfigurationModel = WANIPV6ConfigurationModel()
                val dnsSecondary = requireView().findViewById<EditText>(R.id.dns_secondary_ipv6_et).text.toString()
                val dnsServers = if (dnsSecondary.trim().isNotEmpty()) {
                    val dnsPrimary = requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et).text.toString()
                    dnsPrimary + "," + dnsSecondary
                } else {
                    requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et).text.toString()
                }
                wanIPV6ConfigurationModel.dnsipv6servers = dnsServers
                val stateless = requireView().findViewById<RadioButton>(R.id.radia_stateless)
                wanIPV6ConfigurationModel.autoconfigmode = if (stateless.isChecked) "1" else "0"
                wanIPV6ConfigurationModel.gatewayipv6 =
                    requireView().findViewById<EditText>(R.id.default_gate_ipv6_address_et).text.toString()
                wanIPV6ConfigurationModel.subnetprefixlen = requireView().findViewById<EditText>(R.id.ipv6_prefix_length_et).text.toString()
                wanIPV6ConfigurationModel.wanipv6address = requireView().findViewById<EditText>(R.id.wan_ipv6_address_et).text.toString()
                wanIPV6ConfigurationModel.prefixDelegation = if (!prefixDelegationValue) {
                    "0"
                } else {
                    "1"
                }
                presenter.saveWanConfiguration(wanIPV6ConfigurationModel, dbHelper)
                updateWanIpConfiguration()
                // Devices for which isSelectedDeviceG34G36 is true get a restart request instead
                // of the usual post-save flow.
                if (ArrisUtils.isSelectedDeviceG34G36()) {
                    initiateRestartCall()
                } else {
                    postWanConfigSuccessResponse()
                }
            } else {
                // A read reply is saved to the database and converted by
                // presenter.updateWanConfiguration into the model that updateWanIpUi draws. A
                // reply without a model is ignored.
                if (response != null && response.wanIPV6ConfigurationModel != null) {
                    presenter.saveWanConfiguration(
                        response.wanIPV6ConfigurationModel,
                        dbHelper
                    )
                    val wanConfigurationDbModel: WANIPV6ConfigurationDBModel? =
                        presenter.updateWanConfiguration(response.wanIPV6ConfigurationModel)
                    showProgressView(false)
                    updateWanIpUi(wanConfigurationDbModel)
                }
            }
        } else {
            // Any other response type goes straight to the post-save flow.
            postWanConfigSuccessResponse()
        }
    }

    /**
     * Shows the warning dialog with the presenter and the pending request. The message used
     * depends on the device group, and the title and button come from string resources.
     */
    override fun warningAlert(wanIPV6Request: WANIPV6Request) {
        context?.let {
            WanIPDialogUtil().ipv6errorDialog(
                it, if (ArrisUtils.isSelectedDeviceG34G36()) {
                    getString(R.string.wan_ip_save_message)
                } else {
                    getString(
                        R.string.wan_ip_warning_message
                    )
                }, getString(R.string.alert), getString(R.string.ok), "",
                presenter, wanIPV6Request
            )
        }
    }

    /**
     * Returning false leaves the event to the view's own handling after the parent has been told
     * not to intercept.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.save_wan_ipv6_configure -> {
                // The access type and the failure-alert choice are captured before the request, so
                // the reply handlers act on the state at click time.
                currentAccessType = NetworkUtil.getAccessType()
                showFailedError =
                    ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
                presenter?.let {
                    // Fields are read as raw strings and passed with the current mode and
                    // delegation flags; nothing is checked here before the presenter receives
                    // them.
                    val wanAddress = requireView().findViewById<EditText>(R.id.wan_ipv6_address_et).text.toString()
                    val prefixLength = requireView().findViewById<EditText>(R.id.ipv6_prefix_length_et).text.toString()
                    val gatewayAddress = requireView().findViewById<EditText>(R.id.default_gate_ipv6_address_et).text.toString()
                    val dnsPrimary = requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et).text.toString()
                    val dnsSecondary = requireView().findViewById<EditText>(R.id.dns_secondary_ipv6_et).text.toString()
                    it.setWANStaticIPV6(
                        wanAddress, prefixLength, gatewayAddress, dnsPrimary,
                        dnsSecondary, configMode, prefixDelegationValue, this
                    )
                }
            }
            // A stateful click records "Stateful" and a stateless click "Stateless" under the same
            // key, so only the last choice is kept.
            R.id.radia_stateful -> addEventAttributes(
                WAN_IPV6_CONFIGURATION_TYPE,
                getBooleanIPV6String(false)
            )
            R.id.radia_stateless -> addEventAttributes(
                WAN_IPV6_CONFIGURATION_TYPE,
                getBooleanIPV6String(true)
            )
        }
    }

    /**
     * The second block runs after the first and sets Save's enabled state and alpha again, so when
     * isIPv6Enable is false the dimming from the first block can be overwritten by
     * updateAlphaValue.
     */
    fun networkCheck() {
        if (ArrisUtils.isSelectedDeviceG34G36()) {
            requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk).isEnabled = false
            requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure).alpha = 0.6F
        } else {

            requireView().findViewById<AppCompatCheckBox>(R.id.prefix_chk).isEnabled = true
        }
        if (ArrisUtils.isIPv6Enable) {
            requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure)?.apply {
                this.isEnabled = false
                this.alpha = 0.6F
            }
        } else {
            requireView().findViewById<TextView>(R.id.save_wan_ipv6_configure)?.apply {
                this.isEnabled = NetworkUtil.updateInternetCheck()
                this.alpha = NetworkUtil.updateAlphaValue()
            }

        }
    }

    /**
     * Clears the pause first so that later replies and spinner changes take effect again; the
     * spinner stays up while a reconnection is pending.
     */
    override fun onResume() {
        super.onResume()
        if (!programmaticConnection) {
            showProgressView(false)
        }
        pauseApiWanIp = false
        networkCheck()
    }

    /**
     * Pending fetches are cancelled, and replies still in flight are dropped by the pause flag.
     */
    override fun onPause() {
        super.onPause()
        pauseApiWanIp = true
        mHandler.removeCallbacks(updateTask)
    }

    override fun onDetach() {
        super.onDetach()
        mHandler.removeCallbacks(updateTask)
    }

    /**
     * Re-schedules the WAN IPv6 configuration fetch for the given last call
     */
    override fun meghaRATApi(lastCall: String) {
        // Any other lastCall value schedules nothing.
        when (lastCall) {
            "getWANStaticIPV6" -> mHandler.postDelayed(updateTask, 0)
            "setWANIPV6" -> mHandler.postDelayed(updateTask, 0)
        }
    }

    /**
     * The 10 s refetch is posted on a new Handler rather than mHandler, so onPause does not remove
     * it; if it fires while paused, its reply is dropped.
     */
    private fun postWanConfigSuccessResponse() {
        if (currentAccessType === AccessType.LAN_LCA) {
            programmaticConnectionSSID()
        } else {
            showProgressView(false)
            Handler().postDelayed({
                presenter.getWANStaticIPVAll("WANDYNAMICIPV6_ALL")
            }, 10000)
        }
    }


    /**
     * Fetches once; callers reschedule it, it does not repost itself.
     */
    private val updateTask = Runnable {
        presenter.getWANStaticIPVAll("WANDYNAMICIPV6_ALL")
    }

    /**
     * The flag is set before the spinner is shown, so later hide calls leave it visible while
     * waiting. The wait is 50 s for model "WC4T" or a "Mesh" category (matched ignoring case), 60
     * s for devices for which isSelectedDeviceG34G36 is true, and otherwise
     * Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID.
     */
    private fun programmaticConnectionSSID() {
        programmaticConnection = true
        showProgressView(true)
        mHandler.postDelayed(
            networkUpdateTask,
            if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", true)) {
                50000L
            } else {
                if (ArrisUtils.isSelectedDeviceG34G36()){
                    60000L
                }else{
                    Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID
                }
            })
    }

    private val networkUpdateTask = Runnable {
        getNetworkCall()
    }

    /**
     * On Android 10 and newer, the current SSID is compared with the one stored under
     * KEY_MAIN_NETWORK_SSID. A match calls showNetworkSuccess. A mismatch or an empty SSID ends
     * the wait and, when an SSID is stored, shows a dialog naming it.
     */
    private fun getNetworkCall() {
        context?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!ArrisUtils.connectedWiFiSSID(it)
                        .equals("")
                ) {
                    if (ArrisUtils.connectedWiFiSSID(it) ==
                        Hawk.get<String>(
                            "KEY_MAIN_NETWORK_SSID"
                        )
                    ) {
                        showNetworkSuccess()
                    } else {
                        programmaticConnection = false
                        showProgressView(false)
                        if (Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
                            LACDialogUtil().errorDialogForV10New(
                                String.format(
                                    it.getString(R.string.connectossid),
                                    Hawk.get<Any>(
                                        "KEY_MAIN_NETWORK_SSID"
                                    )
                                ), activity?.supportFragmentManager,
                                this@WanIPv6ConfigurationFragment, "getFrontHaulWiFiAll", false
                            )
                        }
                    }

                } else {
                    programmaticConnection = false
                    showProgressView(false)
                    if (Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
                        LACDialogUtil().errorDialogForV10New(
                            String.format(
                                it.getString(R.string.connectossid),
                                Hawk.get<Any>(
                                    "KEY_MAIN_NETWORK_SSID"
                                )
                            ), activity?.supportFragmentManager,
                            this@WanIPv6ConfigurationFragment, "getFrontHaulWiFiAll", false
                        )
                    }
                }
            } else {
                // Below Android 10, the presenter is asked to rescan and join using the stored
                // SSID and password.
                val wiFiConnectionFactory = WiFiConnectionFactory(it)
                presenter?.let {
                    presenter?.retryWifiScan(
                        wiFiConnectionFactory, Hawk.get<String>("KEY_MAIN_NETWORK_SSID"),
                        Hawk.get<String>("KEY_MAIN_NETWORK_PASSWORD"))
                }
            }
            // Makes the let block return Unit whichever branch ran.
            Unit
        }
    }

    /**
     * Turns the error code into a message string resource and logs it. If the phone is already on
     * the stored SSID, this still counts as success; otherwise the wait ends and the dialog shows
     * that message.
     */
    override fun registeringWifiError(errorCode: Int) {
        val errorMessage = getString(ArrisUtils.errorMessage(errorCode))
        Log.d("ErrorMessage", errorMessage)
        context?.let {
            if (!ArrisUtils.connectedWiFiSSID(it)
                    .equals("")
            ) {
                if (ArrisUtils.connectedWiFiSSID(it) == Hawk.get<String>(
                        "KEY_MAIN_NETWORK_SSID"
                    )
                ) {
                    showNetworkSuccess()
                } else {
                    programmaticConnection = false
                    showProgressView(false)
                    LACDialogUtil()
                        .errorDialogForV10New(
                            errorMessage,
                            activity?.supportFragmentManager,
                            this@WanIPv6ConfigurationFragment,
                            "getFrontHaulWiFiAll",
                            false
                        )
                }
            } else {
                programmaticConnection = false
                showProgressView(false)
                LACDialogUtil()
                    .errorDialogForV10New(
                        errorMessage,
                        activity?.supportFragmentManager,
                        this@WanIPv6ConfigurationFragment,
                        "getFrontHaulWiFiAll",
                        false
                    )
            }
        }
    }

    /**
     * After 1 s, the flag is cleared before showProgressView(false), because that call does not
     * hide the spinner while the flag is set; then the configuration is fetched again.
     */
    override fun showNetworkSuccess() {
        android.os.Handler().postDelayed({
            programmaticConnection = false
            showProgressView(false)
            presenter?.getWANStaticIPVAll("WANDYNAMICIPV6_ALL")
        }, 1000)
    }

    /**
     * Does nothing while paused, or if the activity has no spin_kit view. Hiding is skipped during
     * a reconnection, but showing is always allowed.
     */
    override fun showProgressView(show: Boolean) {
        if (pauseApiWanIp) {
            return
        }
        activity?.apply {
            if (findViewById<LinearLayout>(R.id.spin_kit) != null) {
                if (show) {
                    findViewById<LinearLayout>(R.id.spin_kit).visibility = View.VISIBLE
                } else {
                    if (!programmaticConnection) findViewById<LinearLayout>(R.id.spin_kit).visibility =
                        View.GONE
                }
            }
        }
    }
    /**
     * Maps the stateless flag to the analytics label: true gives "Stateless" and false "Stateful".
     */
    fun getBooleanIPV6String(isSelected: Boolean): String {
        return if (isSelected) STATELESS else STATEFUL
    }


    override fun trackScreenEntry(screenName: String?) {}

    /**
     * Sends every gathered attribute in one event.
     */
    override fun trackScreenExit(name: String) {
        getAnalyticsManager().track(name, customAttributeMap)
    }

    override fun trackScreenHelp(screenName: String?) {}
    override fun updateEventAttributes() {}


    override fun addEventAttributes(key: String, value: String) {
        // A repeated key overwrites its earlier value, so each key holds only its latest value.
        customAttributeMap[key] = value
    }


    /**
     * Requests a device restart
     */
    private fun initiateRestartCall() {
        // Logs the call, then builds a request with resetMode "Device" and opertype
        // Const.TAG_MODIFY and passes it to presenter.setDeviceRest.
        ArrisLog.saveLog(
            TAG,
            "initiateRestartCall", "initiateRestartCall called"
        )
        var deviceResetRequestModel: DeviceResetRequestModel = DeviceResetRequestModel()
        deviceResetRequestModel.deviceReset = DeviceReset()
        deviceResetRequestModel.deviceReset!!.resetMode = "Device"
        deviceResetRequestModel.opertype = Const.TAG_MODIFY
        presenter.setDeviceRest(deviceResetRequestModel)
    }
}

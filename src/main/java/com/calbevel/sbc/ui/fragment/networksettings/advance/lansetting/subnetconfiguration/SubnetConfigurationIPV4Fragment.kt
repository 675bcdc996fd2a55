/*
 * Shows and edits the router's IPv4 LAN subnet and its DHCP address range, keeping the screen in
 * step with the device by polling. A chain of presenter calls runs in a loop: port forwarding,
 * then WAN static config, then subnet config, then DHCP range, then a 10 second wait and port
 * forwarding again. Each answer arrives in showResponse or showErrorResponse, is written to the
 * local database and, when it differs from what is stored, is pushed into the views. Save and
 * reset validate the edited address, pick which of the subnet and DHCP requests to send, and
 * confirm through a warning dialog. After a change, the flags stopTimerIpv4, pauseApiIpv4 and
 * programmaticConnection stop polling until the phone is back on the main Wi-Fi network.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration

import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.response.DHCPRangeIPV4ConfigurationModel
import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.IPV4SubnetModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.PortForwarding
import com.android.dmkmodule.models.response.SubnetConfigurationModel
import com.android.dmkmodule.models.response.WANResponse
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration.LanSubnetConfigurationModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationView
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV4DBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.ValidationUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.calbevel.sbc.utils.alertdialog.SubnetDialogUtil
import com.orhanobut.hawk.Hawk

/**
 * Binds this fragment to its presenter and model classes, so the base fragment can supply the
 * presenter and dbHelper that every method below uses.
 */
@MvpContract(
    presenter = SubnetConfigurationPresenter::class, model = LanSubnetConfigurationModel::class
)
/**
 * Acts as the presenter's view: results, errors, re-login replays and Wi-Fi reconnect outcomes all
 * come back through the overridden callbacks below. It also takes touch and checked-change events
 * for the three subnet rows and the save button.
 */
class SubnetConfigurationIPV4Fragment :
    MvpBaseFragment<LanSubnetConfigurationModel, SubnetConfigurationView, SubnetConfigurationPresenter>(),
    View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SubnetConfigurationView {

    /**
     * Last subnet record pushed into the UI by updateSubnetConfigIPV4UI, from either the database
     * or a server response.
     */
    var subnetConfigIPV4DBModel: SubnetConfigIPV4DBModel? = null
    /**
     * DHCP range record currently shown. Save and reset read its start, end, idx, network and
     * leasetime, and nothing is sent while it is null.
     */
    var dhcpIPV4DBModelVal: DhcpIPV4DBModel? = null
    /**
     * Latest subnet payload from the server. updateSubNetValue compares it with primaryIPOne to
     * decide whether the rows need refilling.
     */
    private var subnetResponseModel: IPV4SubnetModel? = null
    /**
     * Latest DHCP range from the server, the first entry of the list. Its idx, leasetime, mask and
     * network are copied into the local model written after a DHCP set.
     */
    private var dhcpRangeResponseModel: DHCPRangeIPV4ConfigurationModel? = null
    /**
     * Selected subnet row: "1" for the 192 row, "2" for the 10 row, "3" for the 172 row.
     * getSubnetIp reads only the fields of this row, and any other value makes it return an empty
     * string.
     */
    var ipAddressRd: String = "1"
    /**
     * When true, the polling chain stops moving to its next request and progress hiding is
     * skipped. onPause and uiChange(true) set it; onResume, new data, reconnect success and Wi-Fi
     * errors clear it.
     */
    private var stopTimerIpv4: Boolean = false
    /**
     * Set only while the fragment is paused. showResponse, showErrorResponse and showProgressView
     * all do nothing while it is true, so late network callbacks cannot touch a hidden screen.
     */
    private var pauseApiIpv4: Boolean = false
    /**
     * Lets setFocus skip the soft keyboard the first time a row gets focus. Only later selections
     * open it.
     */
    private var firstTimeLoad = false
    /**
     * Analytics attributes that build up across the screen's life. Keys are overwritten but never
     * removed, so every event also carries earlier attributes.
     */
    private var customAttributeMap = HashMap<String, String>()
    var primaryIPOne: String? = null
    /**
     * Becomes true once any subnet or DHCP answer or error arrives. onResume then hides the
     * progress view straight away.
     */
    private var openFragemnt = false
    /**
     * Single handler that owns the repeating updateTask and the delayed networkUpdateTask, so both
     * can be cancelled in onPause and onDestroyView. One-off retries elsewhere use fresh Handler
     * instances, which are not cancelled.
     */
    private val mHandler = Handler()
    /**
     * Whether a failed set request should show the failure dialog. It is set from defaultError in
     * checkErrorState and after a combined DHCP set, and read in showErrorResponse together with
     * showAlert.
     */
    private var showFailedError = false
    /**
     * True when the last port forwarding answer had at least one rule. The warning dialogs then
     * pick the port forwarding variant of their message.
     */
    private var portForwardRule = false
    /**
     * Gate for updateDataBaseValues, so the database is read into the UI once per fresh server
     * answer or error instead of on every call.
     */
    private var dataBaseCall = true
    /**
     * True while a reset is in flight. Saved results then use the default subnet and the .100 to
     * .254 DHCP tail instead of the typed values.
     */
    private var resetToDefault = false
    /**
     * True while waiting for the phone to rejoin the main Wi-Fi network after a change. All
     * presenter callbacks are ignored and the progress view stays visible until it clears.
     */
    private var programmaticConnection = false

    companion object {
        /**
         * Analytics keys and values below go into customAttributeMap or name events. SUBNET, BOTH
         * and DHCP are the values of setApiCall, which records what the last confirmed change
         * sent.
         */
        const val LAN_SUBNET_CONFIGURATION_VALUE = "LAN_Subnet_Configuration_changed"
        const val LAN_SUBNET_CONFIGURATION_CHANGED = "LAN_Subnet_configuration_changed"
        const val DHCP_RANGE_CHANGED = "DHCP_Range_Changed"
        const val DHCP_RANGE_VALUE = "DHCP_Range_Configuration_Changed"
        const val NW_LAN_SUBNET_RESET_PRESSED = "NW_LAN_Subnet_Reset_Pressed"
        const val TRACK_ENTRY_NAME: String = "Network_Settings_LAN_Subnet_config_Screen_entry"
        const val TRACK_EXIT_NAME: String = "Network_Settings_LAN_Subnet_config_Screen_exit"
        const val TRACK_HELP_NAME: String = "Network_Settings_LAN_Subnet_config_Screen_help"

        const val SUBNET = "SUBNET"
        const val BOTH = "BOTH"
        const val DHCP = "DHCP"
    }

    /**
     * Layout that holds the three subnet rows, the DHCP range fields and the save and reset
     * buttons.
     */
    override fun layoutResId(): Int {
        return R.layout.lan_subnet_config
    }

    /**
     * This method is used to setup the views
     */
    override fun setupViews() {
        // Shows the dashboard's bottom bar and hides the toolbar's profile edit icon, since this
        // screen only edits network values.
        getNavigationListener().getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
            View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)
            ?.setText(getString(R.string.subnet_configuration))
        // Save, reset and the three radio buttons each get both a click or check listener and a
        // touch listener. onTouch keeps their parent from taking the gesture.
        requireView().findViewById<TextView>(R.id.save_subnet_configure).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<TextView>(R.id.save_subnet_configure).setOnTouchListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)
            .setOnTouchListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1)
            .setOnTouchListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1)
            .setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.rest_subnet_configure).setOnClickListener(this)
        // Third octet of the 192.x.x.x subnet; 8, 9 and 10 are not allowed
        requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3)
            .addTextChangedListener(object : TextWatcher {
                // The third octet is parsed with toInt directly, so the field has to hold digits
                // only. An empty field sends nothing after the reset done in beforeTextChanged.
                override fun afterTextChanged(editable: Editable?) {
                    val octetText =
                        requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3).text.toString()
                    if (octetText.isNotEmpty()) {
                        // Example: typing "5" hides the error and sends "5" to
                        // updateThirdOctatValue. Typing "9" leaves the prefixes at the "0"
                        // baseline and shows error_valid_octat.
                        if (octetText.toInt() != 8 && octetText.toInt() != 9 && octetText.toInt() != 10) {
                            if (requireView().findViewById<TextView>(R.id.rb_one_et_error) != null) {
                                requireView().findViewById<TextView>(R.id.rb_one_et_error).visibility =
                                    View.GONE
                            }
                            if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                                    R.id.sub_net_end_ip_prefix
                                ) != null
                            ) {
                                presenter.updateThirdOctatValue(
                                    editable.toString(),
                                    requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                                    requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                                )
                            }
                            return
                        }
                        if (requireView().findViewById<TextView>(R.id.rb_one_et_error) != null) {
                            requireView().findViewById<TextView>(R.id.rb_one_et_error).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.rb_one_et_error).text =
                                getString(R.string.error_valid_octat)
                        }
                    }
                }

                // Runs before every edit. It clears the error and resets the presenter's third
                // octet to "0", so a rejected value never stays in the prefixes.
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    requireView().findViewById<TextView>(R.id.rb_one_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateThirdOctatValue(
                            "0",
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        // Second octet of the 10 row. No range check is made here; invalid values are caught only
        // on save.
        requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    requireView().findViewById<TextView>(R.id.rb_two_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateSecondOctatValue(
                            editable.toString(),
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                    // Move to the third octet once the second one is complete
                    if (editable != null && editable.length == 3 && requireView().findViewById<EditText>(
                            R.id.rb_et_ipaddress_two_digit_3
                        ) != null
                    ) {
                        requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3)
                            .requestFocus()
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    requireView().findViewById<TextView>(R.id.rb_two_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateSecondOctatValue(
                            "0",
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        // Third octet of the 10 row. It uses the same reset-then-update pattern with "0" as the
        // baseline, and without a range check.
        requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    requireView().findViewById<TextView>(R.id.rb_two_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateThirdOctatValue(
                            editable.toString(),
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    requireView().findViewById<TextView>(R.id.rb_two_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateThirdOctatValue(
                            "0",
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        // Second octet of the 172.x.x.x subnet must be within 16..31
        requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2)
            .addTextChangedListener(object : TextWatcher {
                // The first null check makes the whole handler a no-op if the field is missing
                // from the layout.
                override fun afterTextChanged(editable: Editable?) {
                    if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                        val octetText =
                            requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).text.toString()
                        if (octetText.isNotEmpty()) {
                            // Example: "20" is within 16..31 and is sent as the second octet. "15"
                            // or "32" shows error_valid_second_octat and the prefixes stay at the
                            // "16" baseline.
                            if (octetText.toInt() >= 16 && octetText.toInt() <= 31) {
                                if (requireView().findViewById<TextView>(R.id.rb_three_et_error) != null) {
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error).visibility =
                                        View.GONE
                                }
                                if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                                        R.id.sub_net_end_ip_prefix
                                    ) != null
                                ) {
                                    presenter.updateSecondOctatValue(
                                        editable.toString(),
                                        requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                                        requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                                    )
                                }
                                return
                            }
                            if (requireView().findViewById<TextView>(R.id.rb_three_et_error) != null) {
                                requireView().findViewById<TextView>(R.id.rb_three_et_error).visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.rb_three_et_error).text =
                                    getString(R.string.error_valid_second_octat)
                            }
                        }
                    }
                }

                // Resets the second octet to "16", the lowest allowed value, rather than "0" as
                // the other rows do.
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    requireView().findViewById<TextView>(R.id.rb_three_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateSecondOctatValue(
                            "16",
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        // Third octet of the 172 row. Unlike the other rows, beforeTextChanged sends the text as
        // it was before the edit instead of a fixed baseline.
        requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    requireView().findViewById<TextView>(R.id.rb_three_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateThirdOctatValue(
                            editable.toString(),
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    requireView().findViewById<TextView>(R.id.rb_three_et_error)?.visibility = View.GONE
                    if (presenter != null && requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<TextView>(
                            R.id.sub_net_end_ip_prefix
                        ) != null
                    ) {
                        presenter.updateThirdOctatValue(
                            sequence.toString(),
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix),
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
                        )
                    }
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        // Fills the screen from the database at once, before any server answer, then shows the
        // spinner only when a network connection is available.
        updateDataBaseValues()
        if (NetworkUtil.internetCheck()) {
            showProgressView(true)
        }
        // track entry of screen
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    /**
     * Tracks the screen exit when the view is destroyed
     */
    override fun onDestroyView() {
        // Cancels the pending Wi-Fi reconnect check so it cannot run against a destroyed view, and
        // clears the reconnect flag. The polling updateTask is removed in onPause.
        mHandler.removeCallbacks(networkUpdateTask)
        programmaticConnection = false
        super.onDestroyView()
        //Tracking screen exit
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * In bridge mode save and reset are always disabled and dimmed to 0.6. Otherwise both follow
     * the enabled state and alpha that NetworkUtil gives for the current connectivity.
     */
    fun networkCheck() {
        if (ArrisUtils.isBridgeModeEnable()) {
            if (requireView().findViewById<TextView>(R.id.save_subnet_configure) != null) {
                requireView().findViewById<TextView>(R.id.save_subnet_configure).isEnabled = false
                requireView().findViewById<TextView>(R.id.save_subnet_configure).alpha = 0.6f
            }
            if (requireView().findViewById<TextView>(R.id.rest_subnet_configure) != null) {
                requireView().findViewById<TextView>(R.id.rest_subnet_configure).isEnabled = false
                requireView().findViewById<TextView>(R.id.rest_subnet_configure).alpha = 0.6f
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.save_subnet_configure) != null) {
                requireView().findViewById<TextView>(R.id.save_subnet_configure).isEnabled =
                    NetworkUtil.updateInternetCheck()
                requireView().findViewById<TextView>(R.id.save_subnet_configure).alpha =
                    NetworkUtil.updateAlphaValue()
            }
            if (requireView().findViewById<TextView>(R.id.rest_subnet_configure) != null) {
                requireView().findViewById<TextView>(R.id.rest_subnet_configure).isEnabled =
                    NetworkUtil.updateInternetCheck()
                requireView().findViewById<TextView>(R.id.rest_subnet_configure).alpha =
                    NetworkUtil.updateAlphaValue()
            }
        }
    }

    /**
     * This method is used to handle the views click events
     */
    override fun onClick(view: View?) {
        // Reset sends the default subnet and a DHCP range on the current subnet. Save validates
        // the edited row and range and hands everything to the presenter.
        when (view?.id) {
            R.id.rest_subnet_configure -> {
                this@SubnetConfigurationIPV4Fragment.activity?.let { it1 -> UiUtils.hideKeyboard(it1) }
                updateEventAttributes()
                getAnalyticsManager().trackEvent(
                    NW_LAN_SUBNET_RESET_PRESSED, customAttributeMap
                )
                // Nothing needs resetting when the subnet already equals defaultSubnetIP and
                // checkDHCPValues reports the default range, so only an informational dialog is
                // shown.
                if (getSubnetIp() == ArrisUtils.defaultSubnetIP && !checkDHCPValues()) {
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            getString(R.string.rest_subnet_changes), it
                        )
                    }
                } else {
                    resetToDefault = true
                    // The positional string flags are passed to the presenter as they are; their
                    // meaning is defined by setSubnetIpv4Values.
                    var mSubnetRequest = presenter.setSubnetIpv4Values(
                        "Primary",
                        "1",
                        ArrisUtils.defaultSubnetIP,
                        "true",
                        "true",
                        "false",
                        "false",
                        "false",
                        "false",
                    )
                    val primaryOctets = primaryIPOne?.split(".")
                    if (dhcpIPV4DBModelVal != null && primaryOctets != null) {
                        var mDHCPRangeRequest = presenter.setDHCPIpv4Values(
                            dhcpIPV4DBModelVal?.network!!,
                            dhcpIPV4DBModelVal?.idx!!,
                            primaryOctets[0] + "." + primaryOctets[1] + "." + primaryOctets[2] + ".100",
                            primaryOctets[0] + "." + primaryOctets[1] + "." + primaryOctets[2] + ".254",
                            requireView().findViewById<EditText>(R.id.et_subnet_mask).text.toString(),
                            dhcpIPV4DBModelVal?.leasetime!!,
                        )
                        if (getSubnetIp() != "192.168.7.1" && checkDHCPValues()) {
                            warningAlertBoth(mDHCPRangeRequest, mSubnetRequest)
                        } else if (getSubnetIp() != "192.168.7.1") {
                            warningAlertSubnet(mSubnetRequest)
                        } else if (checkDHCPValues()) {
                            warningAlertDHCp(mDHCPRangeRequest)
                        }
                    }
                }
            }
            R.id.save_subnet_configure -> {
                this@SubnetConfigurationIPV4Fragment.activity?.let { it1 -> UiUtils.hideKeyboard(it1) }
                if (requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null && requireView().findViewById<EditText>(
                        R.id.et_starting_ip_digit_4
                    ) != null && requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix) != null && requireView().findViewById<EditText>(
                        R.id.et_ending_ip_digit_4
                    ) != null
                ) {
                    val startIpAddress =
                        requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                            R.id.et_starting_ip_digit_4
                        ).text.toString()
                    val trimStartIP = startIpAddress.trim()
                    val endIpAdd =
                        requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                            R.id.et_ending_ip_digit_4
                        ).text.toString()
                    val trimEndAdd = endIpAdd.trim()
                    LoggerUtil.loggerErrorResponse("save_subnet_configure", "save_subnet_configure")
                    // Save needs the stored DHCP record, its start, end and idx, and a known
                    // device subnet. Without them it only logs and returns.
                    if (dhcpIPV4DBModelVal == null || primaryIPOne == null || dhcpIPV4DBModelVal?.startaddress == null || dhcpIPV4DBModelVal?.endaddress == null || dhcpIPV4DBModelVal?.idx == null) {
                        LoggerUtil.loggerErrorResponse("save_subnet_configure", "idx null")
                    } else {
                        var isValidSubnetSetting = true
                        val getSTartIpV4Address = dhcpIPV4DBModelVal?.startaddress!!.split(".")
                        val getEndIpV4Address = dhcpIPV4DBModelVal?.endaddress!!.split(".")
                        val newStartIp = trimStartIP.split(".")
                        val newEndIp = trimEndAdd.split(".")
                        if (primaryIPOne == getSubnetIp() && getSTartIpV4Address[3] == newStartIp[3] && getEndIpV4Address[3] == newEndIp[3]) {
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    getString(R.string.no_changes_made), it
                                )
                            }
                            return
                        }
                        // A blank start or end tail stops the save here, before toInt is tried on
                        // it in the next check.
                        if (newStartIp[3].trim() == "" || newEndIp[3].trim() == "") {
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    getString(R.string.dhcp_changes_made), it
                                )
                            }
                            return
                        }

                        // Both tails must lie within 2..254. For example, "1" or "255" is rejected
                        // with dhcp_range_validation.
                        if (newStartIp[3].toInt() < 2 || newStartIp[3].toInt() > 254 || newEndIp[3].toInt() < 2 || newEndIp[3].toInt() > 254) {
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    getString(R.string.dhcp_range_validation), it
                                )
                            }
                            return
                        }
                        // A tail of 7 is refused for either end with error_message_reserved_7.
                        if (newStartIp[3].toInt() == 7 || newEndIp[3].toInt() == 7) {
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    getString(R.string.error_message_reserved_7), it
                                )
                            }
                            return
                        }

                        // Row checks choose the family by the first octet with contains, tested in
                        // the order 172, 192, 10. Each check writes its error into that row's
                        // label and only clears isValidSubnetSetting, so the WAN check below still
                        // runs.
                        var ipAddressForSecondRadio = getSubnetIp().split(".")

                        if (ipAddressForSecondRadio != null && ipAddressForSecondRadio!![0].contains(
                                "172"
                            )
                        ) {
                            // checkValidIP receives the row's error label and writes its own
                            // message into it when the address fails.
                            if (!ValidationUtil.checkValidIP(
                                    getSubnetIp(),
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error).context,
                                    false,
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                )
                            ) {
                                isValidSubnetSetting = false
                                requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                    ?.visibility = View.VISIBLE
                            } else if (ipAddressForSecondRadio[1] == "" || ipAddressForSecondRadio[1].toInt() < 16 || ipAddressForSecondRadio[1].toInt() > 31) {
                                isValidSubnetSetting = false
                                requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                    ?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                    ?.text =
                                    getString(R.string.error_valid_second_octat)
                            } else if (ipAddressForSecondRadio[1] != "" && ipAddressForSecondRadio[2] != "") {
                                // checkIpAddressOct returning true marks an octet as invalid. The
                                // second octet is tested first, then the third.
                                if (ValidationUtil.checkIpAddressOct(ipAddressForSecondRadio!![1])) {
                                    isValidSubnetSetting = false
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                        ?.visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                        ?.text = context?.getString(R.string.invalid_ip_address)
                                } else if (ValidationUtil.checkIpAddressOct(ipAddressForSecondRadio!![2])) {
                                    isValidSubnetSetting = false
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                        ?.visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error)
                                        ?.text = context?.getString(R.string.invalid_ip_address)
                                }
                            } else {
                                isValidSubnetSetting = false
                                if (requireView().findViewById<TextView>(R.id.rb_three_et_error) != null) {
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.rb_three_et_error).text =
                                        getString(
                                            R.string.invalid_ip_address
                                        )
                                }
                            }

                        } else if (ipAddressForSecondRadio != null && ipAddressForSecondRadio!![0].contains(
                                "192"
                            )
                        ) {
                            if (!ValidationUtil.checkValidIP(
                                    getSubnetIp(),
                                    requireView().findViewById<TextView>(R.id.rb_one_et_error).context,
                                    false,
                                    requireView().findViewById<TextView>(R.id.rb_one_et_error)
                                )
                            ) {
                                isValidSubnetSetting = false
                                requireView().findViewById<TextView>(R.id.rb_one_et_error)
                                    ?.visibility = View.VISIBLE
                            } else if (ipAddressForSecondRadio[2] != "" && (ipAddressForSecondRadio[2].toInt() == 8 || ipAddressForSecondRadio[2].toInt() == 9 || ipAddressForSecondRadio[2].toInt() == 10)) {
                                isValidSubnetSetting = false
                                requireView().findViewById<TextView>(R.id.rb_one_et_error)?.visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.rb_one_et_error)?.text =
                                    getString(R.string.error_valid_octat)
                            } else if (ipAddressForSecondRadio[2] != "") {
                                if (ValidationUtil.checkIpAddressOct(ipAddressForSecondRadio[2])) {
                                    isValidSubnetSetting = false
                                    requireView().findViewById<TextView>(R.id.rb_one_et_error)
                                        ?.visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.rb_one_et_error)
                                        ?.text = context?.getString(R.string.invalid_ip_address)
                                }
                            } else {
                                isValidSubnetSetting = false
                                if (requireView().findViewById<TextView>(R.id.rb_one_et_error) != null) {
                                    requireView().findViewById<TextView>(R.id.rb_one_et_error).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.rb_one_et_error).text =
                                        getString(
                                            R.string.invalid_ip_address
                                        )
                                }
                            }
                        } else {
                            // Any other first octet that contains "10" is checked as the 10 row. A
                            // first octet matching none of the three families gets no row check
                            // here.
                            if (ipAddressForSecondRadio != null && ipAddressForSecondRadio!![0].contains(
                                    "10"
                                )
                            ) {
                                if (!ValidationUtil.checkValidIP(
                                        getSubnetIp(),
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error).context,
                                        false,
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error)
                                    )
                                ) {
                                    isValidSubnetSetting = false
                                    requireView().findViewById<TextView>(R.id.rb_two_et_error)
                                        ?.visibility = View.VISIBLE
                                } else if (ipAddressForSecondRadio[1] != "" && ipAddressForSecondRadio[2] != "") {
                                    if (ValidationUtil.checkIpAddressOct(ipAddressForSecondRadio!![1])) {
                                        isValidSubnetSetting = false
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error)
                                            ?.visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error)
                                            ?.text = context?.getString(R.string.invalid_ip_address)
                                    } else if (ValidationUtil.checkIpAddressOct(ipAddressForSecondRadio!![2])) {
                                        isValidSubnetSetting = false
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error)
                                            ?.visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error)
                                            ?.text = context?.getString(R.string.invalid_ip_address)
                                    }
                                } else {
                                    isValidSubnetSetting = false
                                    if (requireView().findViewById<TextView>(R.id.rb_two_et_error) != null) {
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error).text =
                                            getString(
                                                R.string.invalid_ip_address
                                            )
                                    }
                                }

                            }
                        }
                        // The LAN subnet address must not be the same as the WAN address
                        if (getSubnetIp() == Hawk.get(
                                "WAN_IPV4_CONFIG",
                                ""
                            )
                        ) {
                            val subnetStartIpAddress = getSubnetIp().split(".")
                            val wanIpAddress = Hawk.get(
                                "WAN_IPV4_CONFIG",
                                ""
                            ).split(".")
                            // The second comparison also requires at least four parts on both
                            // sides. The clash message is written into the error label of the
                            // matching family row and overwrites any earlier row error.
                            if (!wanIpAddress.isNullOrEmpty() && wanIpAddress != null && wanIpAddress.size > 3 && !subnetStartIpAddress.isNullOrEmpty() && subnetStartIpAddress != null && subnetStartIpAddress.size > 3) {
                                if ((subnetStartIpAddress[0]+"."+subnetStartIpAddress[1]+"."+subnetStartIpAddress[2]+"."+subnetStartIpAddress[3]) == (wanIpAddress[0] + "." + wanIpAddress[1] + "." + wanIpAddress[2] + "." + wanIpAddress[3])) {
                                    if (subnetStartIpAddress[0].contains("172")) {
                                        requireView().findViewById<TextView>(R.id.rb_three_et_error)?.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.rb_three_et_error)?.text =
                                            getString(
                                                R.string.subnet_wan_ip_validation
                                            )
                                    } else if (subnetStartIpAddress[0].contains("192")) {
                                        requireView().findViewById<TextView>(R.id.rb_one_et_error)?.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.rb_one_et_error)?.text =
                                            getString(
                                                R.string.subnet_wan_ip_validation
                                            )
                                    } else if (subnetStartIpAddress[0].contains("10")) {
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error)?.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.rb_two_et_error)?.text =
                                            getString(
                                                R.string.subnet_wan_ip_validation
                                            )
                                    }
                                    isValidSubnetSetting = false
                                }
                            }
                        }

                        // The presenter receives the old and new subnet, the range, the mask field
                        // and the error labels, and is passed this fragment so it can answer
                        // through the view callbacks.
                        if (isValidSubnetSetting)
                            context?.let {
                                presenter.saveSubnetConfig(
                                    it,
                                    dhcpIPV4DBModelVal!!,
                                    primaryIPOne!!,
                                    getSubnetIp(),
                                    trimStartIP,
                                    trimEndAdd,
                                    requireView().findViewById<EditText>(R.id.et_subnet_mask),
                                    requireView().findViewById(R.id.rb_one_et_error),
                                    requireView().findViewById(R.id.startingip_et_error),
                                    requireView().findViewById(R.id.endingip_et_error),
                                    requireView().findViewById(R.id.subnet_mask_et_error),
                                    requireView().findViewById(R.id.rb_three_et_error),
                                    this,
                                )
                            }
                    }
                }
            }
        }
    }

    /**
     * Loads the stored subnet and DHCP records into the UI and refreshes the button states. It
     * then closes the gate, so later calls do nothing until a new answer sets dataBaseCall again.
     */
    private fun updateDataBaseValues() {
        if (dataBaseCall) {
            updateSubnetIPV4Configuration()
            updateDHCPIPV4Configuration()
            networkCheck()
            dataBaseCall = false
        }
    }

    /**
     * Every callback is dropped while reconnecting or paused. Otherwise each answer type hands off
     * to the next request, closing the polling loop: port forwarding, WAN, subnet, DHCP, and port
     * forwarding again after 10 seconds.
     */
    override fun showResponse(response: Any?, apiType: String) {
        if (!programmaticConnection && !pauseApiIpv4) {
            // A completed login restarts the loop straight away with the port forwarding request.
            if (response is LoginResponse) {
                stopTimerIpv4 = false
                mHandler.postDelayed(updateTask, 0)
            } else if (response is SubnetConfigurationModel) {
                val subnetConfigurationModel = response
                // A "SessionTimeout" status triggers a fresh login, which is given apiType so the
                // request can be replayed later through meghaRATApi.
                if (subnetConfigurationModel.status != null && subnetConfigurationModel.status!!.isNotEmpty() && subnetConfigurationModel.status.equals(
                        "SessionTimeout", false
                    )
                ) {
                    presenter.getLCARATLogin(apiType)
                } else {
                    openFragemnt = true
                    if (!stopTimerIpv4 && !pauseApiIpv4) {
                        showProgressView(false)
                    }
                    // A successful subnet set is stored locally straight away. On reset the stored
                    // value is defaultSubnetIP; otherwise it is the edited address. A success
                    // dialog is then shown.
                    if (apiType.equals("setSubnetIPV4All")) {
                        val mIPV4SubnetModel = IPV4SubnetModel()
                        mIPV4SubnetModel.primary_net = if (resetToDefault) ArrisUtils.defaultSubnetIP else getSubnetIp()
                        mIPV4SubnetModel.quest_net = ""
                        presenter.saveConfigurationIPV4(mIPV4SubnetModel, dbHelper)
                        context?.let {
                            AlertDialogUtil().errorDialog(
                                getString(R.string.changes_success_message), it, false
                            )
                        }

                    } else {
                        // A fetched subnet is always saved. The rows are refilled only when it
                        // differs from primaryIPOne, and the chain then moves on to the DHCP range
                        // unless polling has been stopped.
                        dataBaseCall = true
                        if (subnetConfigurationModel.ipV4SubnetModel != null) {
                            presenter.saveConfigurationIPV4(
                                subnetConfigurationModel.ipV4SubnetModel!!, dbHelper
                            )
                            subnetResponseModel = subnetConfigurationModel.ipV4SubnetModel
                            if (updateSubNetValue()) {
                                stopTimerIpv4 = false

                                updateSubnetConfigIPV4UI(
                                    presenter.updateSubetConfiguration(
                                        subnetConfigurationModel.ipV4SubnetModel!!
                                    )
                                )
                            }

                        }
                        if (!stopTimerIpv4) {
                            presenter.getDHCPIpv4Range()
                        }
                    }
                }
            } else if (response is DHCPRangeResponseModel) {
                val dhcpRangeResponse = response
                if (dhcpRangeResponse.status != null && dhcpRangeResponse.status!!.isNotEmpty() && dhcpRangeResponse.status.equals(
                        "SessionTimeout", false
                    )
                ) {
                    presenter.getLCARATLogin(apiType)
                } else {
                    openFragemnt = true
                    // After a DHCP set, a model is assembled from the visible start and end
                    // fields. The server's idx, lease time, mask and network from the last fetch
                    // are added, and it is stored as the new local range.
                    if (apiType.equals("setDHCPIPV4All")) {
                        var startIpAddress =
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                                R.id.et_starting_ip_digit_4
                            ).text.toString()
                        var endIpAdd =
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                                R.id.et_ending_ip_digit_4
                            ).text.toString()
                        var model = DHCPRangeIPV4ConfigurationModel()
                        model.idx = this.dhcpRangeResponseModel?.idx
                        model.endaddress = endIpAdd
                        model.startaddress = startIpAddress
                        model.leasetime = this.dhcpRangeResponseModel?.leasetime
                        model.subnetMask = this.dhcpRangeResponseModel?.subnetMask
                        model.network = this.dhcpRangeResponseModel?.network
                        // For a combined change, the presenter re-bases the range on the subnet
                        // address that was sent. On reset it forces the tails to "100" and "254";
                        // otherwise the typed tails are kept. showFailedError is then refreshed,
                        // because the subnet change is still pending.
                        if (setApiCall.equals("BOTH")) {
                            var ipAddressResonse =
                                mSubnetRequest.subnetIPV4RequestModel?.ipAddress?.split(".")
                            var startIp = startIpAddress.split(".")
                            var endIp = endIpAdd.split(".")
                            if (presenter != null && ipAddressResonse != null) {
                                model.endaddress = presenter.updateIpAddress(
                                    ipAddressResonse,
                                    endIp,
                                    if (resetToDefault) "254" else ""
                                )
                                model.startaddress = presenter.updateIpAddress(
                                    ipAddressResonse,
                                    startIp,
                                    if (resetToDefault) "100" else ""
                                )
                            }
                            if (presenter != null) {
                                presenter.saveDHCPIPV4(model, dbHelper)
                            }
                            showFailedError =
                                ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
                        } else {
                            if (presenter != null) {
                                presenter.saveDHCPIPV4(model, dbHelper)
                            }
                            // With LAN_LCA access the phone is expected to drop off the network,
                            // so the fragment waits for a reconnect. Otherwise it re-reads the
                            // subnet after 10 seconds.
                            if (currentAccessType == AccessType.LAN_LCA) {
                                programmaticConnectionSSID()
                            } else {
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        if (!pauseApiIpv4)
                                            showProgressView(false)
                                        presenter.getSubnetIpv4Config()
                                    }
                                }, 10000)
                            }
                        }
                    } else {
                        // A fetched DHCP list uses only its first entry. The entry is always
                        // saved, and the fields are refilled only when its start or end differs
                        // from the stored record.
                        dataBaseCall = true
                        if (dhcpRangeResponse.dhcpRangeIPV4 != null) {
                            val dhcpRangeList = dhcpRangeResponse.dhcpRangeIPV4
                            if (!dhcpRangeList.isNullOrEmpty()) {
                                this.dhcpRangeResponseModel = dhcpRangeList[0]
                                if (presenter != null) {
                                    presenter.saveDHCPIPV4(this.dhcpRangeResponseModel!!, dbHelper)
                                }
                                if (updateDhcpRange()) {
                                    stopTimerIpv4 = false
                                    updateDHCPConfigUi(presenter.updateDHCPConfigurationIPV4(dhcpRangeResponse.dhcpRangeIPV4!!))
                                }
                            }
                        }
                        // Schedules the next polling round 10 seconds later on mHandler, where
                        // onPause can cancel it.
                        if (!stopTimerIpv4) {
                            mHandler.postDelayed(updateTask, 10000)
                        }
                    }
                }
            } else if (response is PortForwarding) {
                // Only the presence of rules is kept. It later selects the port forwarding wording
                // in the warning dialogs.
                if (response.listPortForwarding != null && !response.listPortForwarding!!.isEmpty()) {
                    portForwardRule = true
                } else {
                    portForwardRule = false
                }
                if (!stopTimerIpv4 && presenter != null) {
                    presenter.getWANStaticIPVAll("WANSTATICIPV4_ALL")
                }
            } else if (response is WANResponse) {
                val wanResponse = response
                if (wanResponse.status != null && wanResponse.status!!.isNotEmpty() && wanResponse.status.equals(
                        "SessionTimeout", false
                    )
                ) {
                    presenter.getLCARATLogin(apiType)
                } else {
                    if (presenter != null) {
                        // The WAN config is saved, and its IPv4 address goes to Hawk under
                        // WAN_IPV4_CONFIG for the save-time clash check. The subnet fetch follows
                        // if polling is still running.
                        presenter.saveWanConfiguration(
                            wanResponse.wanIPConfigurationModel,
                            dbHelper
                        )
                        Hawk.put(
                            "WAN_IPV4_CONFIG",
                            presenter.updateWanConfiguration(wanResponse.wanIPConfigurationModel).wanipv4address
                        )
                        if (!stopTimerIpv4) {
                            presenter.getSubnetIpv4Config()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the record, and when every row view exists it publishes primary_net as primaryIPOne
     * and in Hawk. The radio for its family is then checked.
     */
    private fun updateSubnetConfigIPV4UI(subnetConfigIPV4DBModel: SubnetConfigIPV4DBModel) {
        addEventAttributes(
            LAN_SUBNET_CONFIGURATION_CHANGED, LAN_SUBNET_CONFIGURATION_VALUE
        )
        this.subnetConfigIPV4DBModel = subnetConfigIPV4DBModel
        if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1) != null && requireView().findViewById<RadioButton>(
                R.id.rb_rb_ipaddress_two_digit_1
            ) != null && requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1) != null && requireView().findViewById<TextView>(
                R.id.rb_et_ipaddress_one_digit_2
            ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null && requireView().findViewById<TextView>(
                R.id.rb_tv_ipaddress_one_digit_4
            ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2) != null && requireView().findViewById<EditText>(
                R.id.rb_et_ipaddress_two_digit_3
            ) != null && requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_two_digit_4) != null && requireView().findViewById<EditText>(
                R.id.rb_et_ipaddress_three_digit_2
            ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3) != null && requireView().findViewById<TextView>(
                R.id.rb_tv_ipaddress_three_digit_4
            ) != null
        ) {
            // primaryIPOne is set before any radio changes state. onCheckedChanged, fired by the
            // isChecked writes below, reads it through the setSubnetData functions.
            primaryIPOne = subnetConfigIPV4DBModel.primary_net
            Hawk.put("SUB_NET_IPV4_CONFIG", primaryIPOne)
            if (primaryIPOne != null) {
                val ipAddresss = subnetConfigIPV4DBModel.primary_net?.split(".")
                if (ipAddresss != null && ipAddresss[0].startsWith("192")) {
                    // Set before checking the radio, so setFocus, when the check fires it, opens
                    // the keyboard on the 192 row.
                    firstTimeLoad = true
                    ipAddressRd = "1"
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)
                        .isChecked = true
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1)
                        .isChecked = false
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1)
                        .isChecked = false
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1).setText(
                        ipAddresss[0]
                    )
                    requireView().findViewById<TextView>(R.id.rb_et_ipaddress_one_digit_2).setText(
                        ipAddresss[1]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3).setText(
                        ipAddresss[2]
                    )
                    requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_one_digit_4).setText(
                        ipAddresss[3]
                    )

                } else if (ipAddresss != null && ipAddresss[0].startsWith("10")) {
                    ipAddressRd = "2"
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)
                        .isChecked = false
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1)
                        .isChecked = true
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1)
                        .isChecked = false
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1).setText(
                        ipAddresss[0]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2).setText(
                        ipAddresss[1]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3).setText(
                        ipAddresss[2]
                    )
                    requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_two_digit_4).setText(
                        ipAddresss[3]
                    )

                } else if (ipAddresss != null && ipAddresss[0].startsWith("172")) {
                    ipAddressRd = "3"
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)
                        .isChecked = false
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1)
                        .isChecked = false
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1)
                        .isChecked = true
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1).setText(
                        ipAddresss[0]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).setText(
                        ipAddresss[1]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3).setText(
                        ipAddresss[2]
                    )
                    requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_three_digit_4).setText(
                        ipAddresss[3]
                    )

                }
            } else {
                ipAddressRd = "1"
                requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)
                    .setText("192")
                requireView().findViewById<TextView>(R.id.rb_et_ipaddress_one_digit_2)
                    .setText("168")
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3).setText("0")
                requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_one_digit_4)
                    .setText("1")
            }
        }
    }

    private fun updateDHCPConfigUi(dhcpIPV4DBModelVal: DhcpIPV4DBModel?) {
        addEventAttributes(
            DHCP_RANGE_CHANGED, DHCP_RANGE_VALUE
        )
        this.dhcpIPV4DBModelVal = dhcpIPV4DBModelVal
        if (dhcpIPV4DBModelVal != null) {
            val mStartIpAddr = dhcpIPV4DBModelVal.startaddress!!.split(".")
            if (requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null) {
                requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix).text =
                    mStartIpAddr[0] + "." + mStartIpAddr[1] + "." + mStartIpAddr[2] + "."
            }
            val mEndIpAddr = this.dhcpIPV4DBModelVal?.endaddress!!.split(".")
            if (requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix) != null) {
                requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix).text =
                    mEndIpAddr[0] + "." + mEndIpAddr[1] + "." + mEndIpAddr[2] + "."
            }
            if (requireView().findViewById<EditText>(R.id.et_starting_ip_digit_4) != null) {
                requireView().findViewById<EditText>(R.id.et_starting_ip_digit_4).setText(
                    mStartIpAddr[3]
                )
            }
            if (requireView().findViewById<EditText>(R.id.et_ending_ip_digit_4) != null) {
                requireView().findViewById<EditText>(R.id.et_ending_ip_digit_4).setText(
                    mEndIpAddr[3]
                )
            }
        } else {
            // Without a DHCP record the prefixes fall back to the 192 defaults from string
            // resources, and the last-octet fields are left unchanged.
            setSubnetVal192()
        }
    }

    /**
     * Like showResponse, errors are ignored while reconnecting or paused. Failed fetches are
     * retried after 10 seconds, each time after reloading the UI from the database.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (!programmaticConnection && !pauseApiIpv4) {
            when (apiType) {
                "getSubnetIPV4All" -> {
                    if (!stopTimerIpv4 && !pauseApiIpv4)
                        showProgressView(false)
                    openFragemnt = true
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            presenter.getSubnetIpv4Config()
                        }
                    }, 10000)
                    updateDataBaseValues()
                }
                "getDHCPIPV4All" -> {
                    openFragemnt = true
                    if (!stopTimerIpv4 && !pauseApiIpv4)
                        showProgressView(false)
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            presenter.getDHCPIpv4Range()
                        }
                    }, 10000)
                    updateDataBaseValues()

                }
                "getDataPortForwardingAll" -> {
                    if (!stopTimerIpv4 && !pauseApiIpv4)
                        showProgressView(false)
                    if (mHandler != null)
                        mHandler.postDelayed(updateTask, 10000)
                }
                "setSubnetIPV4All" -> {
                    // The failure dialog appears only when both showAlert and showFailedError are
                    // set, and both are cleared once shown. The screen is then reloaded from the
                    // database and the subnet is fetched again after 10 seconds.
                    if (ArrisUtils.showAlert && showFailedError) {
                        showFailedError = false
                        if (!stopTimerIpv4 && !pauseApiIpv4)
                            showProgressView(false)
                        ArrisUtils.showAlert = false
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(
                                    getString(R.string.failed_set_values),
                                    "Update",
                                    "SUBNET configuration"
                                ), it
                            )
                        }
                        dataBaseCall = true
                        updateDataBaseValues()
                        restToDefault()
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                presenter.getSubnetIpv4Config()
                            }
                        }, 10000)
                    } else {
                        var startIpAddress =
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                                R.id.et_starting_ip_digit_4
                            ).text.toString()
                        var endIpAdd =
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                                R.id.et_ending_ip_digit_4
                            ).text.toString()
                        var model = DHCPRangeIPV4ConfigurationModel()
                        model.idx = dhcpRangeResponseModel?.idx
                        model.endaddress = endIpAdd
                        model.startaddress = startIpAddress
                        model.leasetime = dhcpRangeResponseModel?.leasetime
                        model.subnetMask = dhcpRangeResponseModel?.subnetMask
                        model.network = dhcpRangeResponseModel?.network
                        if (setApiCall.equals("BOTH")) {
                            var ipAddressResonse =
                                mSubnetRequest.subnetIPV4RequestModel?.ipAddress?.split(".")
                            var startIp = startIpAddress.split(".")
                            var endIp = endIpAdd.split(".")
                            if (presenter != null && ipAddressResonse != null) {
                                model.endaddress = presenter.updateIpAddress(
                                    ipAddressResonse,
                                    endIp,
                                    if (resetToDefault) "254" else ""
                                )
                                model.startaddress = presenter.updateIpAddress(
                                    ipAddressResonse,
                                    startIp,
                                    if (resetToDefault) "100" else ""
                                )
                            }
                        }
                        if (presenter != null) {
                            presenter.saveDHCPIPV4(model, dbHelper)
                        }
                        val mIPV4SubnetModel = IPV4SubnetModel()
                        mIPV4SubnetModel.primary_net = if (resetToDefault) "192.168.7.1" else getSubnetIp()
                        mIPV4SubnetModel.quest_net = ""
                        presenter.saveConfigurationIPV4(mIPV4SubnetModel, dbHelper)
                        restToDefault()
                        dataBaseCall = true
                        updateDataBaseValues()
                        if (currentAccessType == AccessType.LAN_LCA) {
                            programmaticConnectionSSID()
                        } else {
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    if (!pauseApiIpv4)
                                        showProgressView(false)
                                    presenter.getSubnetIpv4Config()
                                }
                            }, 10000)
                        }
                    }

                }
                "setDHCPIPV4All" -> {
                    // Same gate as the subnet case. Here showFailedError is not cleared and no
                    // reset is done before the 10 second DHCP re-fetch.
                    if (ArrisUtils.showAlert && showFailedError) {
                        if (!stopTimerIpv4 && !pauseApiIpv4)
                            showProgressView(false)
                        ArrisUtils.showAlert = false
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(
                                    getString(R.string.failed_set_values),
                                    "Update",
                                    "DHCP configuration"
                                ), it
                            )
                        }
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                presenter.getDHCPIpv4Range()
                            }
                        }, 10000)

                        updateDataBaseValues()
                    } else {
                        var startIpAddress =
                            requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                                R.id.et_starting_ip_digit_4
                            ).text.toString()
                        var endIpAdd =
                            requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix).text.toString() + requireView().findViewById<EditText>(
                                R.id.et_ending_ip_digit_4
                            ).text.toString()
                        var model = DHCPRangeIPV4ConfigurationModel()
                        model.idx = dhcpRangeResponseModel?.idx
                        model.endaddress = endIpAdd
                        model.startaddress = startIpAddress
                        model.leasetime = dhcpRangeResponseModel?.leasetime
                        model.subnetMask = dhcpRangeResponseModel?.subnetMask
                        model.network = dhcpRangeResponseModel?.network
                        if (setApiCall.equals("BOTH")) {
                            var ipAddressResonse =
                                mSubnetRequest.subnetIPV4RequestModel?.ipAddress?.split(".")
                            var startIp = startIpAddress.split(".")
                            var endIp = endIpAdd.split(".")
                            if (presenter != null && ipAddressResonse != null) {
                                model.endaddress = presenter.updateIpAddress(
                                    ipAddressResonse,
                                    endIp,
                                    if (resetToDefault) "254" else ""
                                )
                                model.startaddress = presenter.updateIpAddress(
                                    ipAddressResonse,
                                    startIp,
                                    if (resetToDefault) "100" else ""
                                )
                            }
                            if (presenter != null) {
                                presenter.saveDHCPIPV4(model, dbHelper)
                            }
                        } else {
                            if (presenter != null) {
                                presenter.saveDHCPIPV4(model, dbHelper)
                            }
                            dataBaseCall = true
                            updateDataBaseValues()
                            if (currentAccessType == AccessType.LAN_LCA) {
                                programmaticConnectionSSID()
                            } else {
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        if (!pauseApiIpv4)
                                            showProgressView(false)
                                        presenter.getSubnetIpv4Config()
                                    }
                                }, 10000)
                            }
                        }
                    }

                }
                else -> {
                    if (!stopTimerIpv4 && !pauseApiIpv4)
                        showProgressView(false)
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            presenter.getSubnetIpv4Config()
                        }
                    }, 0)
                }
            }
        }
    }

    /**
     * Reads the stored subnet record. When there is none the rows keep their current values
     * instead of falling back to defaults.
     */
    private fun updateSubnetIPV4Configuration() {
        var model: SubnetConfigIPV4DBModel? = null
        model = presenter.getSubnetConfigurationDataIPV4(dbHelper)
        if (model != null) {
            updateSubnetConfigIPV4UI(model!!)
        }
    }

    /**
     * Unlike the subnet loader, a missing record is passed on, so updateDHCPConfigUi resets the
     * prefixes to the 192 defaults.
     */
    private fun updateDHCPIPV4Configuration() {
        var dhcpIPV4DBModelVal: DhcpIPV4DBModel? = null
        dhcpIPV4DBModelVal = presenter.getDHCPDataIPV4(dbHelper)
        updateDHCPConfigUi(dhcpIPV4DBModelVal)
    }

    /**
     * Clears both stop flags and restarts the polling chain from port forwarding. The spinner is
     * hidden if data was already received and no reconnect is pending.
     */
    override fun onResume() {
        super.onResume()
        stopTimerIpv4 = false
        pauseApiIpv4 = false
        if (null != presenter)
            presenter.getPortForwardingAll()
        if (!programmaticConnection && openFragemnt)
            showProgressView(false)
        networkCheck()
    }

    /**
     * Stops polling by setting both flags and removing the scheduled updateTask, then hides the
     * soft keyboard. One-off retries posted on other Handler instances can still fire, but their
     * callbacks are ignored while paused.
     */
    override fun onPause() {
        super.onPause()
        stopTimerIpv4 = true
        pauseApiIpv4 = true
        mHandler.removeCallbacks(updateTask)
        val imm: InputMethodManager = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * First step of each polling round. Its answer is chained onward in showResponse.
     */
    private val updateTask: Runnable = object : Runnable {
        override fun run() {
            presenter.getPortForwardingAll()
        }
    }

    /**
     * This method is used to handle checked change events
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Unchecked events are ignored. They also fire when this method sets the other radios to
        // false, so the guard prevents recursion.
        if (isChecked) {
            addEventAttributes(
                LAN_SUBNET_CONFIGURATION_CHANGED, LAN_SUBNET_CONFIGURATION_VALUE
            )
            when (button?.id) {
                R.id.rb_rb_ipaddress_one_digit_1 -> {
                    // If first radio checkbox selected
                    ipAddressRd = "1"

                    if (requireView().findViewById<TextView>(R.id.rb_three_et_error) != null) {
                        requireView().findViewById<TextView>(R.id.rb_three_et_error).visibility =
                            View.GONE
                    }
                    if (requireView().findViewById<TextView>(R.id.rb_two_et_error) != null) {
                        requireView().findViewById<TextView>(R.id.rb_two_et_error).visibility =
                            View.GONE
                    }

                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1).isChecked =
                            true
                    }
                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1).isChecked =
                            false
                    }
                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1).isChecked =
                            false
                    }
                    setSubnetData192()
                    if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null) {
                        requireView().findViewById<EditText>(
                            R.id.rb_et_ipaddress_one_digit_3
                        ).requestFocus()
                    }
                    setFocus()

                }
                R.id.rb_rb_ipaddress_two_digit_1 -> {
                    // If second radio checkbox checked
                    ipAddressRd = "2"
                    if (requireView().findViewById<TextView>(R.id.rb_one_et_error) != null) {
                        requireView().findViewById<TextView>(R.id.rb_one_et_error).visibility =
                            View.GONE
                    }
                    if (requireView().findViewById<TextView>(R.id.rb_three_et_error) != null) {
                        requireView().findViewById<TextView>(R.id.rb_three_et_error).visibility =
                            View.GONE
                    }

                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1).isChecked =
                            false
                    }
                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1).isChecked =
                            true
                    }
                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1).isChecked =
                            false
                    }
                    setSubnetData10()
                    if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2) != null) {
                        requireView().findViewById<EditText>(
                            R.id.rb_et_ipaddress_two_digit_2
                        ).requestFocus()
                    }
                    setFocus()
                }
                R.id.rb_rb_ipaddress_three_digit_1 -> {
                    // If third radio checkbox checked
                    ipAddressRd = "3"

                    if (requireView().findViewById<TextView>(R.id.rb_one_et_error) != null) {
                        requireView().findViewById<TextView>(R.id.rb_one_et_error).visibility =
                            View.GONE
                    }
                    if (requireView().findViewById<TextView>(R.id.rb_two_et_error) != null) {
                        requireView().findViewById<TextView>(R.id.rb_two_et_error).visibility =
                            View.GONE
                    }
                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1).isChecked =
                            false
                    }
                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1).isChecked =
                            false
                    }

                    if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1) != null) {
                        requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1).isChecked =
                            true
                    }

                    setSubnetData172()
                    if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                        requireView().findViewById<EditText>(
                            R.id.rb_et_ipaddress_three_digit_2
                        ).requestFocus()
                    }
                    setFocus()
                }
            }
        }
    }

    /**
     * Enables focus on the checked row's editable octets and turns it off for the other rows'
     * fields, so typing stays in the selected family. The keyboard opens only once firstTimeLoad
     * is already true; the first call just sets it.
     */
    private fun setFocus() {
        if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1).isChecked) {
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3)
                    .isFocusable = true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3).isFocusableInTouchMode =
                    true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null) {
                requireView().findViewById<EditText>(
                    R.id.rb_et_ipaddress_one_digit_3
                ).requestFocus()
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3)
                    .isFocusable = false
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2)
                    .isFocusable = false
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).isFocusable =
                    false
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3).isFocusable =
                    false
            }
            if (firstTimeLoad) {
                showKeypad(requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3))
            } else {
                firstTimeLoad = true
            }

        } else if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1).isChecked) {
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3)
                    .isFocusable = true
            }

            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2)
                    .isFocusable = true
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2).isFocusableInTouchMode =
                    true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3).isFocusableInTouchMode =
                    true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2) != null) {
                requireView().findViewById<EditText>(
                    R.id.rb_et_ipaddress_two_digit_2
                ).requestFocus()
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3)
                    .isFocusable = false
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).isFocusable =
                    false
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3).isFocusable =
                    false
            }
            if (firstTimeLoad) {
                showKeypad(requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2))
            } else {
                firstTimeLoad = true
            }
        } else if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1).isChecked) {
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).isFocusable =
                    true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3).isFocusable =
                    true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).isFocusableInTouchMode =
                    true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3).isFocusableInTouchMode =
                    true
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2) != null) {
                requireView().findViewById<EditText>(
                    R.id.rb_et_ipaddress_three_digit_2
                ).requestFocus()
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3)
                    .isFocusable = false
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3)
                    .isFocusable = false
            }
            if (requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2) != null) {
                requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2)
                    .isFocusable = false
            }

            if (firstTimeLoad) {
                showKeypad(requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2))
            } else {
                firstTimeLoad = true
            }
        }
    }

    /**
     * When the device subnet is already a 192 address, the row and the DHCP prefixes are restored
     * from stored values. Otherwise the prefixes become the 192 defaults from resources and only
     * the last octets are refilled. Nothing happens when primaryIPOne is null.
     */
    private fun setSubnetData192() {
        ipAddressRd = "1"
        val ipAddresss = primaryIPOne?.split(".")
        if (ipAddresss != null) {
            if (ipAddresss[0].startsWith("192")) {
                if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1) != null && requireView().findViewById<TextView>(
                        R.id.rb_et_ipaddress_one_digit_2
                    ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null && requireView().findViewById<TextView>(
                        R.id.rb_tv_ipaddress_one_digit_4
                    ) != null
                ) {
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1).setText(
                        ipAddresss[0]
                    )
                    requireView().findViewById<TextView>(R.id.rb_et_ipaddress_one_digit_2).setText(
                        ipAddresss[1]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3).setText(
                        ipAddresss[2]
                    )
                    requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_one_digit_4).setText(
                        ipAddresss[3]
                    )
                    updateLastOctatValue(true)
                }
            } else {
                setSubnetVal192()
                updateLastOctatValue(false)
            }
        }
    }

    /**
     * Same rule as setSubnetData192 for the 10 family, with the row's fields filled from
     * primaryIPOne when it starts with "10".
     */
    private fun setSubnetData10() {
        ipAddressRd = "2"
        val ipAddresss = primaryIPOne?.split(".")
        if (ipAddresss != null) {
            if (ipAddresss[0].startsWith("10")) {
                if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1) != null && requireView().findViewById<EditText>(
                        R.id.rb_et_ipaddress_two_digit_2
                    ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3) != null && requireView().findViewById<TextView>(
                        R.id.rb_tv_ipaddress_two_digit_4
                    ) != null
                ) {
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1).setText(
                        ipAddresss[0]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2).setText(
                        ipAddresss[1]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3).setText(
                        ipAddresss[2]
                    )
                    requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_two_digit_4).setText(
                        ipAddresss[3]
                    )
                    updateLastOctatValue(true)
                }
            } else {
                setSubnetVal10()
                updateLastOctatValue(false)
            }
        }


    }

    /**
     * Same rule for the 172 family. On a family switch the prefixes come from the resource
     * defaults.
     */
    private fun setSubnetData172() {
        ipAddressRd = "3"
        val ipAddresss = primaryIPOne?.split(".")
        if (ipAddresss != null) {
            if (ipAddresss[0].startsWith("172")) {
                if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1) != null && requireView().findViewById<EditText>(
                        R.id.rb_et_ipaddress_three_digit_2
                    ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3) != null && requireView().findViewById<TextView>(
                        R.id.rb_tv_ipaddress_three_digit_4
                    ) != null
                ) {
                    requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1).setText(
                        ipAddresss[0]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).setText(
                        ipAddresss[1]
                    )
                    requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3).setText(
                        ipAddresss[2]
                    )
                    requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_three_digit_4)
                        .setText(ipAddresss[3])
                    updateLastOctatValue(true)
                }
            } else {
                setSubnetVal172()
                updateLastOctatValue(false)
            }
        }


    }

    /**
     * With a stored range, writes its last octets, and the prefixes too when asked. Without one,
     * both last octets become "1".
     */
    private fun updateLastOctatValue(updateIpAddrEnable: Boolean) {
        if (dhcpIPV4DBModelVal != null) {
            val mStartIpAddr = dhcpIPV4DBModelVal?.startaddress!!.split(".")
            val mEndIpAddr = dhcpIPV4DBModelVal?.endaddress!!.split(".")
            if (updateIpAddrEnable) {
                if (requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix) != null) {
                    requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix).text =
                        mStartIpAddr[0] + "." + mStartIpAddr[1] + "." + mStartIpAddr[2] + "."
                }
                if (requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix) != null) {
                    requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix).text =
                        mEndIpAddr[0] + "." + mEndIpAddr[1] + "." + mEndIpAddr[2] + "."
                }
            }
            if (requireView().findViewById<EditText>(R.id.et_starting_ip_digit_4) != null) {
                requireView().findViewById<EditText>(R.id.et_starting_ip_digit_4).setText(
                    mStartIpAddr[3]
                )
            }
            if (requireView().findViewById<EditText>(R.id.et_ending_ip_digit_4) != null) {
                requireView().findViewById<EditText>(R.id.et_ending_ip_digit_4).setText(
                    mEndIpAddr[3]
                )
            }
        } else {
            if (requireView().findViewById<EditText>(R.id.et_starting_ip_digit_4) != null) {
                requireView().findViewById<EditText>(R.id.et_starting_ip_digit_4).setText("1")
            }
            if (requireView().findViewById<EditText>(R.id.et_ending_ip_digit_4) != null) {
                requireView().findViewById<EditText>(R.id.et_ending_ip_digit_4).setText("1")
            }
        }

    }

    /**
     * Start and end prefixes are set to the same resource-built three-octet prefix for the family,
     * ending in a dot.
     */
    private fun setSubnetVal192() {
        requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix)
            .setText(getString(R.string.rb_ip_address_one_digit_1) + "." + getString(R.string.rb_ip_address_one_digit_2) + "." + getString(
                R.string.rb_ip_address_one_digit_3
            ) + ".")
        requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
            .setText(getString(R.string.rb_ip_address_one_digit_1) + "." + getString(R.string.rb_ip_address_one_digit_2) + "." + getString(
                R.string.rb_ip_address_one_digit_3
            ) + ".")
    }

    private fun setSubnetVal10() {
        requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix)
            .setText(getString(R.string.rb_ipaddress_two) + "." + getString(R.string.rb_ip_address_one_digit_3) + "." + getString(
                R.string.rb_ip_address_one_digit_3
            ) + ".")
        requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
            .setText(getString(R.string.rb_ipaddress_two) + "." + getString(R.string.rb_ip_address_one_digit_3) + "." + getString(
                R.string.rb_ip_address_one_digit_3
            ) + ".")
    }

    private fun setSubnetVal172() {
        requireView().findViewById<TextView>(R.id.sub_net_start_ip_prefix)
            .setText(getString(R.string.rb_rb_ipaddress_three_digit_1) + "." + getString(R.string.rb_rb_ipaddress_three_digit_2) + "." + getString(
                R.string.rb_ip_address_one_digit_3
            ) + ".")
        requireView().findViewById<TextView>(R.id.sub_net_end_ip_prefix)
            .setText(getString(R.string.rb_rb_ipaddress_three_digit_1) + "." + getString(R.string.rb_rb_ipaddress_three_digit_2) + "." + getString(
                R.string.rb_ip_address_one_digit_3
            ) + ".")
    }

    /**
     * This method is return the subnet IP Address
     */
    private fun getSubnetIp(): String {

        if (ipAddressRd.equals("1")) {
            if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1) != null && requireView().findViewById<TextView>(
                    R.id.rb_et_ipaddress_one_digit_2
                ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3) != null && requireView().findViewById<TextView>(
                    R.id.rb_tv_ipaddress_one_digit_4
                ) != null
            ) {
                var digit1 = requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1).text.toString()
                var digit2 = requireView().findViewById<TextView>(R.id.rb_et_ipaddress_one_digit_2).text.toString()
                var digit3 = requireView().findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3).text.toString()
                var digit4 = requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_one_digit_4).text.toString()
                return "$digit1.$digit2.$digit3.$digit4"
            }
        } else if (ipAddressRd.equals("2")) {
            if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1) != null && requireView().findViewById<EditText>(
                    R.id.rb_et_ipaddress_two_digit_2
                ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3) != null && requireView().findViewById<TextView>(
                    R.id.rb_tv_ipaddress_two_digit_4
                ) != null
            ) {
                var digit1 = requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1).text.toString()
                var digit2 = requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2).text.toString()
                var digit3 = requireView().findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3).text.toString()
                var digit4 = requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_two_digit_4).text.toString()
                return "$digit1.$digit2.$digit3.$digit4"
            }
        } else if (ipAddressRd.equals("3")) {
            if (requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1) != null && requireView().findViewById<EditText>(
                    R.id.rb_et_ipaddress_three_digit_2
                ) != null && requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3) != null && requireView().findViewById<TextView>(
                    R.id.rb_tv_ipaddress_three_digit_4
                ) != null
            ) {
                var digit1 = requireView().findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1).text.toString()
                var digit2 = requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2).text.toString()
                var digit3 = requireView().findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3).text.toString()
                var digit4 = requireView().findViewById<TextView>(R.id.rb_tv_ipaddress_three_digit_4).text.toString()
                return "$digit1.$digit2.$digit3.$digit4"
            }
        }
        return ""

    }

    /**
     * Called after a re-login, replaying lastCall with no delay. A set request is not sent again;
     * instead the matching value is fetched, so the screen shows what the device actually holds.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "getSubnetIPV4All" -> {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        presenter.getSubnetIpv4Config()
                    }
                }, 0)
            }
            "getDHCPIPV4All" -> {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        presenter.getDHCPIpv4Range()
                    }
                }, 0)
            }
            "getDataPortForwardingAll" -> {
                if (mHandler != null)
                    mHandler.postDelayed(updateTask, 0)
            }
            "setSubnetIPV4All" -> {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        presenter.getSubnetIpv4Config()
                    }
                }, 0)
            }
            "setDHCPIPV4All" -> {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        presenter.getDHCPIpv4Range()
                    }
                }, 0)
            }
        }
    }

    /**
     * SHOW_IMPLICIT lets the system decide whether the keyboard opens.
     */
    private fun showKeypad(editText: EditText) {
        val imm: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Returns false only when both values are known and the fetched primary_net equals
     * primaryIPOne. An unchanged poll then leaves the rows, and any edits in them, as they are.
     */
    private fun updateSubNetValue(): Boolean {
        if ((primaryIPOne != null && subnetResponseModel != null && primaryIPOne!!.equals(
                subnetResponseModel!!.primary_net
            ))
        ) {
            return false
        }
        return true
    }

    /**
     * A Wi-Fi registration error is ignored when the phone is already on the SSID stored under
     * KEY_MAIN_NETWORK_SSID. Otherwise the reconnect wait ends and the mapped error message is
     * shown in a dialog.
     */
    override fun registeringWifiError(errorCode: Int) {
        val errorMessge = getString(ArrisUtils.errorMessage(errorCode))
        Log.d("ErrorMessage", errorMessge)
        context?.let {
            if (ArrisUtils.connectedWiFiSSID(it) != "" && ArrisUtils.connectedWiFiSSID(it).equals(
                    Hawk.get<String>(
                        "KEY_MAIN_NETWORK_SSID"
                    )
                )
            ) {
                showNetworkSuccess()
            } else {
                programmaticConnection = false
                stopTimerIpv4 = false
                showProgressView(false)
                LACDialogUtil().errorDialogForV10New(
                    errorMessge,
                    activity?.supportFragmentManager,
                    this,
                    "getFrontHaulWiFiAll",
                    false
                )
            }
        }
    }

    /**
     * Called by the presenter. true stops the polling chain and records the access type, which
     * decides after a set whether to wait for a Wi-Fi reconnect.
     */
    override fun uiChange(isEnable: Boolean) {
        stopTimerIpv4 = isEnable
        if (isEnable) {
            currentAccessType = NetworkUtil.getAccessType()
        }
    }

    /**
     * Ends reset mode and clears the pending change type. Later DHCP results then use the typed
     * values and follow the DHCP-only path.
     */
    override fun restToDefault() {
        resetToDefault = false
        setApiCall = ""
    }

    /**
     * Does nothing while paused. Hiding is also skipped while a reconnect is pending, so the
     * spinner stays up for the whole 60 second wait.
     */
    override fun showProgressView(isShow: Boolean) {
        if (!pauseApiIpv4) {
            activity?.let {
                if (it.findViewById<LinearLayout>(R.id.spin_kit) != null) {
                    if (isShow) {
                        it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.VISIBLE
                    } else {
                        if (!programmaticConnection)
                            it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Blocks all presenter callbacks, keeps the spinner visible and checks the Wi-Fi connection
     * after 60 seconds through networkUpdateTask.
     */
    private fun programmaticConnectionSSID() {
        programmaticConnection = true
        showProgressView(true)
        mHandler.postDelayed(networkUpdateTask, 60000)

    }

    /**
     * Waits one second, then clears the reconnect and stop flags, hides the spinner and restarts
     * the chain from the subnet fetch.
     */
    override fun showNetworkSuccess() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                programmaticConnection = false
                showProgressView(false)
                stopTimerIpv4 = false
                if (presenter != null)
                    presenter.getSubnetIpv4Config()
            }
        }, 1000)
    }

    private val networkUpdateTask: Runnable = object : Runnable {
        override fun run() {
            getNetworkCall()
        }
    }

    private fun getNetworkCall() {
        context?.let {
            // From Android 10 (API 29) the fragment only checks whether the phone is back on the
            // stored main SSID, and shows a connect prompt naming it otherwise. Earlier versions
            // ask the presenter to rescan and join with the stored SSID and password.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ArrisUtils.connectedWiFiSSID(it) != "" && ArrisUtils.connectedWiFiSSID(it).equals(
                        Hawk.get<String>(
                            "KEY_MAIN_NETWORK_SSID"
                        )
                    )
                ) {
                    showNetworkSuccess()
                } else {
                    programmaticConnection = false
                    stopTimerIpv4 = false
                    showProgressView(false)
                    // When no main SSID is stored, the reconnect wait ends without any dialog.
                    if (Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
                        LACDialogUtil().errorDialogForV10New(
                            String.format(it.getString(R.string.connectossid), Hawk.get<Any>("KEY_MAIN_NETWORK_SSID")),
                            activity?.supportFragmentManager,
                            this@SubnetConfigurationIPV4Fragment,
                            "getFrontHaulWiFiAll",
                            false
                        )
                    }
                }
            } else {
                val wifiConnectionFactory = WiFiConnectionFactory(it)
                if (presenter != null)
                    presenter.retryWifiScan(
                        wifiConnectionFactory,
                        Hawk.get<String>("KEY_MAIN_NETWORK_SSID"),
                        Hawk.get<String>("KEY_MAIN_NETWORK_PASSWORD")
                    )
            }
        }
    }

    /**
     * Returns false only for a stored range equal to defaultDHCPStartIP through defaultDHCPEndIP.
     * A missing record counts as changed.
     */
    private fun checkDHCPValues(): Boolean {
        dhcpIPV4DBModelVal?.let {
            if (it.startaddress == ArrisUtils.defaultDHCPStartIP && it.endaddress == ArrisUtils.defaultDHCPEndIP) {
                return false
            }
            return true
        } ?: run {
            return true
        }
    }

    /**
     * Returns false only when both records exist and their start and end match, so the fields are
     * refilled only when the server range is new.
     */
    private fun updateDhcpRange(): Boolean {
        if (dhcpIPV4DBModelVal != null && dhcpRangeResponseModel != null && dhcpRangeResponseModel?.startaddress == dhcpIPV4DBModelVal?.startaddress && dhcpRangeResponseModel?.endaddress == dhcpIPV4DBModelVal?.endaddress
        ) {
            return false
        }
        return true
    }

    /**
     * showFailedError becomes true only when defaultError is 2 or 0.
     */
    override fun checkErrorState() {
        if (ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0) {
            showFailedError = true
        } else {
            showFailedError = false
        }
    }

    /**
     * Change type (BOTH, DHCP, SUBNET or "") and the last requests from the warning methods. The
     * set callbacks read them to rebuild the stored DHCP range. currentAccessType starts as
     * LAN_LCA until uiChange(true) reads the real one.
     */
    var setApiCall = ""
    var mSubnetRequest = SubnetRequestModel()
    var mDHCPRangeRequest = DHCPRangeRequest()
    var currentAccessType = AccessType.LAN_LCA

    /**
     * Remembers both requests and marks the change as BOTH. The dialog wording is picked by
     * whether port forwarding rules exist and by device family, and the dialog gets the presenter
     * and both requests.
     */
    override fun warningAlertBoth(
        dhcpRangeRequest: DHCPRangeRequest,
        subneRequest: SubnetRequestModel
    ) {
        mSubnetRequest = subneRequest
        mDHCPRangeRequest = dhcpRangeRequest
        setApiCall = BOTH
        var alertMsg = ""
        if (portForwardRule) {
            alertMsg = if (ArrisUtils.isSelectedDeviceG34G36()) {
                getString(R.string.portforwarding_both_warning_message_gw)
            } else {
                getString(R.string.portforwarding_both_warning_message)
            }
        } else {
            alertMsg = if (ArrisUtils.isSelectedDeviceG34G36()) {
                getString(R.string.subnet_both_warning_message_gw)
            } else {
                getString(R.string.subnet_both_warning_message)
            }
        }
        context?.let {
            SubnetDialogUtil().errorDialogBoth(
                it, alertMsg, getString(R.string.alert), getString(R.string.ok), "",
                presenter, dhcpRangeRequest, subneRequest, this
            )

        }
    }

    /**
     * DHCP-only variant. It keeps just the range request and marks the change as DHCP.
     */
    override fun warningAlertDHCp(dhcpRangeRequest: DHCPRangeRequest) {
        mDHCPRangeRequest = dhcpRangeRequest
        setApiCall = DHCP
        var alertMsg = ""
        if (portForwardRule) {
            alertMsg = if (ArrisUtils.isSelectedDeviceG34G36()) {
                getString(R.string.portforwarding_dhcp_warning_message_gw)
            } else {
                getString(R.string.portforwarding_dhcp_warning_message)
            }
        } else {
            alertMsg = if (ArrisUtils.isSelectedDeviceG34G36()) {
                getString(R.string.dhcp_warning_message_gw)
            } else {
                getString(R.string.dhcp_warning_message)
            }
        }
        context?.let {
            SubnetDialogUtil().errorDialogDHCP(
                it, alertMsg, getString(R.string.alert), getString(R.string.ok), "",
                presenter, dhcpRangeRequest, this
            )
        }
    }

    /**
     * Subnet-only variant. It keeps the subnet request and marks the change as SUBNET.
     */
    override fun warningAlertSubnet(subneRequest: SubnetRequestModel) {
        mSubnetRequest = subneRequest
        setApiCall = SUBNET
        var alertMsg = ""
        if (portForwardRule) {
            alertMsg = if (ArrisUtils.isSelectedDeviceG34G36()) {
                getString(R.string.portforwarding_warning_message_gw)
            } else {
                getString(R.string.portforwarding_warning_message)
            }
        } else {
            alertMsg = if (ArrisUtils.isSelectedDeviceG34G36()) {
                getString(R.string.subnet_warning_message_gw)
            } else {
                getString(R.string.subnet_warning_message)
            }
        }
        context?.let {
            SubnetDialogUtil().errorDialogSubnet(
                it, alertMsg, getString(R.string.alert), getString(R.string.ok), "",
                presenter, subneRequest, this
            )
        }
    }

    /**
     * Asks the parent not to intercept this gesture, so a scrolling container does not take
     * touches on the buttons. Returning false lets the click or check still be handled normally.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val isScrollableView = true
        view!!.parent.requestDisallowInterceptTouchEvent(isScrollableView)
        return false
    }

    /**
     * Adds the model and firmware to customAttributeMap before each tracked event.
     */
    override fun updateEventAttributes() {
        addEventAttributes(
            "ModelName", ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
            "FirmwareVersion", ArrisUtils.getFWForAnalytics()
        )
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help events all send the whole accumulated map, including any subnet or DHCP
     * change markers added earlier.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)

    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        getAnalyticsManager().trackEvent(name, customAttributeMap)

    }

}

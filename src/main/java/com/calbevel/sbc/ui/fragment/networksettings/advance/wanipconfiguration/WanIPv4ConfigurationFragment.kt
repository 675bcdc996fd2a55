/*
 * Lets the user view and change a router's IPv4 WAN settings, choosing between DHCP and static
 * addressing with five address fields and one save button. The presenter sends requests and calls
 * back into showResponse, showErrorResponse and the Wi-Fi callbacks, which write results to the
 * local database and then redraw the form from that database. The fields wanIpAddress through
 * dnsSecondaryValue hold the last applied values, and wanConfigure holds the mode the device
 * reports; enableDisableSaveButton compares both with the form. A shared Handler polls the router
 * with updateTask and lanSubNetUpdateTask while the screen is resumed, and onPause removes those
 * callbacks. After a save over the LAN connection, programmaticConnectionSSID waits for the
 * phone's Wi-Fi to come back; until then the programmaticConnection flag makes responses be
 * ignored and keeps the spinner showing.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.DeviceReset
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.SubnetConfigurationModel
import com.android.dmkmodule.models.response.WANIPConfigurationModel
import com.android.dmkmodule.models.response.WANResponse
import com.android.dmkmodule.wifiplugin.WiFiConnectionFactory
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wanipconfiguration.WanIPConfigurationModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wanipconfiguration.WanIPConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wanipconfiguration.WanIPConfigurationView
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV4DBModel
import com.calbevel.sbc.ormlite.model.networksetting.WANIPConfigurationDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.calbevel.sbc.utils.alertdialog.WanIPDialogUtil
import com.orhanobut.hawk.Hawk

/**
 * Tells the base fragment which model and presenter types to pair with this view.
 */
@MvpContract(
    model = WanIPConfigurationModel::class,
    presenter = WanIPConfigurationPresenter::class
)
class WanIPv4ConfigurationFragment : MvpBaseFragment<WanIPConfigurationModel, WanIPConfigurationView, WanIPConfigurationPresenter>(), View.OnTouchListener,
    WanIPConfigurationView {

    /**
     * Despite its name, this is true when the DHCP radio is selected and false when Static is
     * selected, because displayButtons("1") sets it to true. It is compared with wanConfigure and
     * passed to the presenter on save.
     */
    private var isStatic = false
    /**
     * True when the device reports dynamicv4 == "1" (DHCP), or after a save, whatever mode
     * isStatic held. Save-button logic compares it with isStatic to tell whether the user changed
     * the mode.
     */
    var wanConfigure = false
    /**
     * Set in onPause and onDetach and cleared in onResume. While true, responses are dropped and
     * showProgressView does nothing.
     */
    private var pauseApiWanIp = false
    /**
     * True from the moment the phone starts waiting for Wi-Fi to reconnect after a save until that
     * check ends. While true, responses are ignored and the spinner cannot be hidden through
     * showProgressView(false).
     */
    private var programmaticConnection = false
    /**
     * Captured when Save is pressed, from ArrisApplication.defaultError being 0 or 2. It decides
     * whether a failed set shows a dialog or is treated as applied.
     */
    private var showFailedError = false
    /**
     * Stays true while networkUpdateTask is queued. onPause removes that task, so onResume sees
     * the flag and queues the reconnect check again with its full delay.
     */
    private var networkCheckPending = false

    /**
     * Holds "0" for static or "1" for DHCP once displayButtons runs. The starting "-1" differs
     * from both, so the first model that reports "0" or "1" always takes the redraw branch of
     * updateWanIpUi.
     */
    private var wanIpState: String = "-1"
    /**
     * These five strings are the values last applied to the device or saved. They are the baseline
     * the form is compared with to decide whether Save should be enabled.
     */
    var wanIpAddress = ""
    var subnetMask = ""
    var defaultGatewayIpAddress = ""
    var dnsPrimaryValue = ""
    var dnsSecondaryValue = ""
    /**
     * Captured when Save is pressed. It decides, when the set finishes, whether to wait for Wi-Fi
     * to reconnect (LAN_LCA) or simply poll again after 10 seconds.
     */
    private var currentAccessType =
        AccessType.LAN_LCA

    /**
     * Analytics attributes collected during the visit; a later put under the same key replaces the
     * earlier value. trackScreenExit sends them all at once.
     */
    private var customAttributeMap: HashMap<String, String> = HashMap<String, String>()

    override fun layoutResId(): Int {
        return R.layout.wan_ipv4_configuration_viw
    }

    /**
     * Wires the radio buttons and the Save button to onClick and onTouch. It shows the spinner
     * only when NetworkUtil reports connectivity, and it adds a watcher to each of the five
     * fields.
     */
    override fun setupViews() {
        getNavigationListener().getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.wan_ip_configuration)
        requireView().findViewById<RadioButton>(R.id.dhcp_btn).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.static_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.save_wan_ip_configure).setOnClickListener(this)

        requireView().findViewById<RadioButton>(R.id.dhcp_btn).setOnTouchListener(this)
        requireView().findViewById<RadioButton>(R.id.static_btn).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.save_wan_ip_configure).setOnTouchListener(this)
        if (NetworkUtil.internetCheck()) {
            showProgressView(true)
        }
        // Each of the five watchers recomputes the Save button state after every edit, so typing
        // back the original values disables Save again.
        requireView().findViewById<EditText>(R.id.wan_ip_address_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                /*Method not in use*/
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }
        })

        requireView().findViewById<EditText>(R.id.subnet_mask_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                /*Method not in use*/
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }
        })

        requireView().findViewById<EditText>(R.id.default_gate_ip_address_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                /*Method not in use*/
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }
        })
        requireView().findViewById<EditText>(R.id.dns_primary_ip_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                /*Method not in use*/
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }
        })
        requireView().findViewById<EditText>(R.id.dns_secondary_ip_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                /*Method not in use*/
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }
        })
    }

    /**
     * Records the selected mode as "Static" or "DHCP" from the Static radio, then sends every
     * collected attribute in one exit event.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (requireView().findViewById<RadioButton>(R.id.static_btn).isChecked) {
            addEventAttributes(WAN_IPV4_CONFIGURATION_TYPE, getBooleanIPV4String(true))
        } else {
            addEventAttributes(WAN_IPV4_CONFIGURATION_TYPE, getBooleanIPV4String(false))
        }
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Copies a stored WAN model into the form and the baseline fields. It returns early when the
     * baseline is not all empty, every field already matches it and wanIpState equals the model's
     * dynamicv4. The redraw branch runs only for a non-null model whose dynamicv4 differs from
     * wanIpState, so a model that keeps the same mode with other addresses does not change the
     * form. It ends with displayButtons, which sets wanIpState so that the next identical model is
     * skipped.
     */
    private fun updateWanIpUi(wanIPConfigurationModel: WANIPConfigurationDBModel?) {
        if (!updateValues()
            && (requireView().findViewById<EditText>(R.id.wan_ip_address_et) == null || wanIpAddress == requireView().findViewById<EditText>(R.id.wan_ip_address_et).text.toString())
            && (requireView().findViewById<EditText>(R.id.subnet_mask_et) == null || subnetMask == requireView().findViewById<EditText>(
                R.id.subnet_mask_et
            ).text.toString())
            && (requireView().findViewById<EditText>(R.id.default_gate_ip_address_et) == null || defaultGatewayIpAddress == requireView().findViewById<EditText>(
                R.id.default_gate_ip_address_et
            ).text.toString())
            && (requireView().findViewById<EditText>(R.id.dns_primary_ip_et) == null || dnsPrimaryValue == requireView().findViewById<EditText>(
                R.id.dns_primary_ip_et
            ).text.toString())
            && (requireView().findViewById<EditText>(R.id.dns_secondary_ip_et) == null || dnsSecondaryValue == requireView().findViewById<EditText>(
                R.id.dns_secondary_ip_et
            ).text.toString())
            && wanIpState == wanIPConfigurationModel!!.dynamicv4
        ) {
            /*The screen already shows these values*/
        } else {
            // Each address field is filled from the model. When the value is null or empty and
            // bridge mode is on, the field shows the na_empty string instead. A null model value
            // leaves the baseline unchanged, but a non-null value replaces it.
            if (wanIPConfigurationModel != null && wanIpState != wanIPConfigurationModel.dynamicv4) {
                if (requireView().findViewById<EditText>(R.id.wan_ip_address_et) != null) {
                    if (wanIPConfigurationModel.wanipv4address
                            .isNullOrEmpty() && ArrisUtils.isBridgeModeEnable()
                    ) {
                        requireView().findViewById<EditText>(R.id.wan_ip_address_et)
                            .setText(getString(R.string.na_empty))
                    } else {
                        requireView().findViewById<EditText>(R.id.wan_ip_address_et)
                            .setText(wanIPConfigurationModel.wanipv4address)
                    }
                }
                // The raw WAN address is also kept in Hawk under WAN_IPV4_CONFIG, whatever the
                // bridge-mode display shows.
                Hawk.put("WAN_IPV4_CONFIG", wanIPConfigurationModel.wanipv4address)
                if (wanIPConfigurationModel.wanipv4address != null) {
                    wanIpAddress = wanIPConfigurationModel.wanipv4address!!
                }
                if (requireView().findViewById<EditText>(R.id.subnet_mask_et) != null) {
                    if (wanIPConfigurationModel.subnetmask
                            .isNullOrEmpty() && ArrisUtils.isBridgeModeEnable()
                    ) {
                        requireView().findViewById<EditText>(R.id.subnet_mask_et)
                            .setText(getString(R.string.na_empty))
                    } else {
                        requireView().findViewById<EditText>(R.id.subnet_mask_et)
                            .setText(wanIPConfigurationModel.subnetmask)
                    }
                }
                if (wanIPConfigurationModel.subnetmask != null) {
                    subnetMask = wanIPConfigurationModel.subnetmask!!
                }

                if (requireView().findViewById<EditText>(R.id.default_gate_ip_address_et) != null) {
                    if (wanIPConfigurationModel.gatewayipv4
                            .isNullOrEmpty() && ArrisUtils.isBridgeModeEnable()
                    ) {
                        requireView().findViewById<EditText>(R.id.default_gate_ip_address_et)
                            .setText(getString(R.string.na_empty))
                    } else {
                        requireView().findViewById<EditText>(R.id.default_gate_ip_address_et)
                            .setText(wanIPConfigurationModel.gatewayipv4)
                    }
                }
                if (wanIPConfigurationModel.gatewayipv4 != null) {
                    defaultGatewayIpAddress = wanIPConfigurationModel.gatewayipv4!!
                }
                // The DNS list is comma-separated. For "a,b", the primary is a and the secondary
                // is b. For "a" alone, only the primary is set, and the secondary field and
                // baseline keep their previous contents. An empty string splits into one empty
                // entry, which clears the primary.
                val dns: List<String>? = wanIPConfigurationModel.dnsipv4servers?.split(",")
                if (dns != null) {
                    if (requireView().findViewById<EditText>(R.id.dns_primary_ip_et) != null) {
                        requireView().findViewById<EditText>(R.id.dns_primary_ip_et).setText(dns[0])
                    }
                    dnsPrimaryValue = dns[0]
                    if (dns.size > 1) {
                        if (requireView().findViewById<EditText>(R.id.dns_secondary_ip_et) != null) {
                            requireView().findViewById<EditText>(R.id.dns_secondary_ip_et).setText(dns[1])
                        }
                        dnsSecondaryValue = dns[1]
                    }
                }
                // The device's mode becomes wanConfigure before displayButtons syncs the radios
                // and isStatic, so the Save check that follows sees matching modes.
                wanConfigure = wanIPConfigurationModel.dynamicv4 == "1"
                // 1 is DHCP and 0 is Static
                displayButtons(wanIPConfigurationModel.dynamicv4)
            }
        }
    }

    /**
     * Despite its name, this only reports whether all five baseline values are still empty, as
     * before the first load. In that case updateWanIpUi always takes the redraw path.
     */
    private fun updateValues(): Boolean {
        return wanIpAddress == "" && subnetMask == "" && defaultGatewayIpAddress == "" && dnsPrimaryValue == "" && dnsSecondaryValue == ""
    }


    /**
     * The radio buttons switch the form between modes locally, and only Save sends anything to the
     * device.
     */
    override fun onClick(view: View) {
        when (view.id) {

            // The DHCP radio marks isStatic as true; displayButtons("1") also locks the fields and
            // sets wanIpState to "1".
            R.id.dhcp_btn -> {
                addEventAttributes(WAN_IPV4_CONFIGURATION_TYPE, getBooleanIPV4String(false))
                isStatic = true
                displayButtons("1")
            }

            // On a RAT_LCA connection, static addressing is refused: the DHCP radio is re-checked
            // and an error dialog is shown. isStatic and wanIpState are left unchanged in that
            // case.
            R.id.static_btn -> {
                if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    requireView().findViewById<RadioButton>(R.id.dhcp_btn).isChecked = true
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            getString(R.string.rat_static_wanip_error), it
                        )
                    }
                } else {
                    addEventAttributes(WAN_IPV4_CONFIGURATION_TYPE, getBooleanIPV4String(true))
                    isStatic = false
                    displayButtons("0")
                }
            }

            // Save is blocked with the same RAT error when Static is selected on a RAT_LCA
            // connection. Otherwise the access type and error policy are captured for the response
            // handlers. The presenter then gets the five fields, the current mode, the matching
            // error views and this view.
            R.id.save_wan_ip_configure -> {
                if (showRATAlert()) {
                    context?.let {
                        AlertDialogUtil().errorSetFailDialog(
                            getString(R.string.rat_static_wanip_error), it
                        )
                    }
                } else {
                    currentAccessType = NetworkUtil.getAccessType()
                    showFailedError = ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
                    presenter?.setWANStaticIPV(
                        requireView().findViewById(R.id.wan_ip_address_et),
                        requireView().findViewById(R.id.subnet_mask_et),
                        requireView().findViewById(R.id.default_gate_ip_address_et),
                        requireView().findViewById(R.id.dns_primary_ip_et),
                        requireView().findViewById(R.id.dns_secondary_ip_et),
                        wanIpState,
                        isStatic,
                        requireView().findViewById(R.id.wan_ip_address_et_error),
                        requireView().findViewById(R.id.subnet_mask_et_error),
                        requireView().findViewById(R.id.default_gate_ip_address_et_error),
                        requireView().findViewById(R.id.dns_primary_ip_et_error),
                        requireView().findViewById(R.id.dns_secondary_ipp_et_error),
                        this
                    )
                }
            }
        }
    }

    /**
     * True only when Static is selected (isStatic false) and the current access type is RAT_LCA.
     */
    private fun showRATAlert(): Boolean {
        return !isStatic && NetworkUtil.getAccessType() == AccessType.RAT_LCA
    }

    /**
     * Passing true enables the five fields at full opacity, and false disables them at 0.6 alpha.
     * Nothing changes unless all five views are found.
     */
    private fun disableEditText(enableEditTextValue: Boolean) {
        if (requireView().findViewById<EditText>(R.id.wan_ip_address_et) != null && requireView().findViewById<EditText>(
                R.id.subnet_mask_et
            ) != null && requireView().findViewById<EditText>(R.id.default_gate_ip_address_et) != null && requireView().findViewById<EditText>(
                R.id.dns_primary_ip_et
            ) != null && requireView().findViewById<EditText>(R.id.dns_secondary_ip_et) != null
        ) {
            requireView().findViewById<EditText>(R.id.wan_ip_address_et).isEnabled = enableEditTextValue
            requireView().findViewById<EditText>(R.id.subnet_mask_et).isEnabled = enableEditTextValue
            requireView().findViewById<EditText>(R.id.default_gate_ip_address_et).isEnabled = enableEditTextValue
            requireView().findViewById<EditText>(R.id.dns_primary_ip_et).isEnabled = enableEditTextValue
            requireView().findViewById<EditText>(R.id.dns_secondary_ip_et).isEnabled = enableEditTextValue
            if (!enableEditTextValue) {
                requireView().findViewById<EditText>(R.id.wan_ip_address_et).alpha = 0.6f
                requireView().findViewById<EditText>(R.id.subnet_mask_et).alpha = 0.6f
                requireView().findViewById<EditText>(R.id.default_gate_ip_address_et).alpha = 0.6f
                requireView().findViewById<EditText>(R.id.dns_primary_ip_et).alpha = 0.6f
                requireView().findViewById<EditText>(R.id.dns_secondary_ip_et).alpha = 0.6f
            } else {
                requireView().findViewById<EditText>(R.id.wan_ip_address_et).alpha = 1f
                requireView().findViewById<EditText>(R.id.subnet_mask_et).alpha = 1f
                requireView().findViewById<EditText>(R.id.default_gate_ip_address_et).alpha = 1f
                requireView().findViewById<EditText>(R.id.dns_primary_ip_et).alpha = 1f
                requireView().findViewById<EditText>(R.id.dns_secondary_ip_et).alpha = 1f
            }
        }
    }

    /**
     * Handles failed calls by apiType, and all of this is skipped while paused or waiting for
     * Wi-Fi. An apiType with no branch hides the spinner and polls again at once.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (!pauseApiWanIp && !programmaticConnection) {
            when (apiType) {
                "setWANStaticIPV" -> {
                    addEventAttributes(FAILED_TO_CONFIGURE_IPV4_WAN_IP, IPV4_WAN_FAILED_VALUE)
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
                        mHandler.postDelayed(updateTask, 10000L)
                        return
                    } else {
                        // In static mode (wanConfigure false), the typed values become the new
                        // baseline. In DHCP mode, the previous baseline is kept and saved with
                        // dynamicv4 "1".
                        wanConfigure = isStatic
                        if (!wanConfigure) {
                            wanIpAddress =
                                requireView().findViewById<EditText>(R.id.wan_ip_address_et).text.toString()
                            subnetMask =
                                requireView().findViewById<EditText>(R.id.subnet_mask_et).text.toString()
                            defaultGatewayIpAddress =
                                requireView().findViewById<EditText>(R.id.default_gate_ip_address_et).text.toString()
                            dnsPrimaryValue =
                                requireView().findViewById<EditText>(R.id.dns_primary_ip_et).text.toString()
                            dnsSecondaryValue =
                                requireView().findViewById<EditText>(R.id.dns_secondary_ip_et).text.toString()

                        }
                        val wanIPConfigurationModel: WANIPConfigurationModel = WANIPConfigurationModel()
                        // The secondary DNS is appended after a comma only when it is not blank;
                        // for example, "a" and "b" give "a,b", while "a" and "" give "a".
                        wanIPConfigurationModel.dnsipv4servers = if (dnsSecondaryValue.trim().isNotEmpty()) dnsPrimaryValue + "," + dnsSecondaryValue else dnsPrimaryValue
                        wanIPConfigurationModel.dynamicv4 = if (wanConfigure) "1" else "0"
                        wanIPConfigurationModel.gatewayipv4 = defaultGatewayIpAddress
                        wanIPConfigurationModel.subnetmask = subnetMask
                        wanIPConfigurationModel.wanipv4address = wanIpAddress
                        presenter?.saveWanConfiguration(wanIPConfigurationModel, dbHelper)
                        enableDisableSaveButton()
                        updateWanIpConfiguration()
                        // On a LAN connection, the device change may drop the phone's Wi-Fi, so
                        // the code waits to reconnect. Other access types just hide the spinner
                        // and fetch again after 10 seconds.
                        if (currentAccessType == AccessType.LAN_LCA) {
                            programmaticConnectionSSID()
                        } else {
                            showProgressView(false)
                            Handler().postDelayed({ presenter?.getWANStaticIPVAll("WANSTATICIPV4_ALL") }, 10000L)
                        }
                        return
                    }
                }
                "getWANStaticIPVAll" -> {
                    addEventAttributes(FAILED_TO_CONFIGURE_IPV4_WAN_IP, IPV4_WAN_FAILED_VALUE)
                    showProgressView(false)
                    updateWanIpConfiguration()
                    mHandler.postDelayed(updateTask, 10000L)
                    return
                }
            }
            showProgress(false)
            mHandler.postDelayed(updateTask, 0L)
        }
    }

    /**
     * Redraws the form from the database copy of the WAN settings, if there is one. It also caches
     * the stored IPv4 subnet's primary_net in Hawk under SUB_NET_IPV4_CONFIG.
     */
    private fun updateWanIpConfiguration() {
        val wanIPConfigurationModels: WANIPConfigurationDBModel? =
            presenter?.getWanConfigurationData(dbHelper)
        if (wanIPConfigurationModels != null) {
            updateWanIpUi(wanIPConfigurationModels)
        }
        val configModel: SubnetConfigIPV4DBModel? =
            presenter?.getSubnetConfigurationDataIPV4(dbHelper)
        if (configModel != null) {
            Hawk.put("SUB_NET_IPV4_CONFIG", configModel.primary_net)
        }
    }

    /**
     * Routes presenter results by response type; like the error path, it ignores everything while
     * paused or waiting for Wi-Fi. A LoginResponse leads straight to a fresh WAN fetch.
     */
    override fun showResponse(responseModel: Any?, apiType: String) {
        if (!pauseApiWanIp && !programmaticConnection) {
            if (responseModel is LoginResponse) {

                presenter?.getWANStaticIPVAll("WANSTATICIPV4_ALL")
            } else if (responseModel is WANResponse) {
                // A status that contains SessionTimeout triggers a new login and passes the
                // pending apiType along. Nothing is saved or redrawn in that case.
                if (!responseModel.status.isNullOrEmpty() && responseModel.status!!.contains("SessionTimeout")) {
                    presenter?.getLCARATLogin(apiType)
                    return
                }
                when (apiType) {
                    "SET" -> {
                        wanConfigure = isStatic
                        if (!wanConfigure) {
                            wanIpAddress =
                                requireView().findViewById<EditText>(R.id.wan_ip_address_et).text.toString()
                            subnetMask =
                                requireView().findViewById<EditText>(R.id.subnet_mask_et).text.toString()
                            defaultGatewayIpAddress =
                                requireView().findViewById<EditText>(R.id.default_gate_ip_address_et).text.toString()
                            dnsPrimaryValue =
                                requireView().findViewById<EditText>(R.id.dns_primary_ip_et).text.toString()
                            dnsSecondaryValue =
                                requireView().findViewById<EditText>(R.id.dns_secondary_ip_et).text.toString()
                        }
                        val wanIPConfigurationModel: WANIPConfigurationModel =
                            WANIPConfigurationModel()
                        wanIPConfigurationModel.dnsipv4servers = if (dnsSecondaryValue.trim().isNotEmpty()) dnsPrimaryValue + "," + dnsSecondaryValue else dnsPrimaryValue
                        wanIPConfigurationModel.dynamicv4 = if (wanConfigure) "1" else "0"
                        wanIPConfigurationModel.gatewayipv4 = defaultGatewayIpAddress
                        wanIPConfigurationModel.subnetmask = subnetMask
                        wanIPConfigurationModel.wanipv4address = wanIpAddress
                        presenter?.saveWanConfiguration(wanIPConfigurationModel, dbHelper)
                        enableDisableSaveButton()
                        if (ArrisUtils.isSelectedDeviceG34G36()) {
                            initiateRestartCall()
                        } else {
                            postWanConfigSuccessResponse()
                        }
                    }
                    else -> {
                        presenter?.saveWanConfiguration(responseModel.wanIPConfigurationModel, dbHelper)
                        val wanIPConfigurationDBModel =
                            presenter?.updateWanConfiguration(responseModel.wanIPConfigurationModel)
                        showProgressView(false)
                        if (wanIPConfigurationDBModel != null) {
                            updateWanIpUi(wanIPConfigurationDBModel)
                        }
                    }
                }
            } else if (responseModel is SubnetConfigurationModel) {
                if (!responseModel.status.isNullOrEmpty() && responseModel.status!!.contains("SessionTimeout")) {
                    presenter?.getLCARATLogin(apiType)
                    return
                }
                if (responseModel.ipV4SubnetModel != null) {
                    presenter?.saveConfigurationIPV4(responseModel.ipV4SubnetModel!!, dbHelper)
                    Hawk.put("SUB_NET_IPV4_CONFIG", responseModel.ipV4SubnetModel?.primary_net)
                }
                mHandler.postDelayed(lanSubNetUpdateTask, 10000L)
            } else {
                postWanConfigSuccessResponse()
            }
        }
    }

    /**
     * Does nothing without connectivity from NetworkUtil.updateInternetCheck. If the selected mode
     * equals the device's mode, DHCP keeps Save disabled, and static enables it only when some
     * field differs from the baseline. If the modes differ, Save is always enabled.
     */
    private fun enableDisableSaveButton() {
        if (NetworkUtil.updateInternetCheck()) {
            if (wanConfigure == isStatic) {
                if (isStatic) {
                    requireView().findViewById<TextView>(R.id.save_wan_ip_configure)
                        .setBackgroundResource(R.drawable.button_background_darkwhite)
                    requireView().findViewById<TextView>(R.id.save_wan_ip_configure).isEnabled =
                        false
                } else {
                    if (requireView().findViewById<TextView>(R.id.save_wan_ip_configure) != null && requireView().findViewById<EditText>(
                            R.id.wan_ip_address_et
                        ) != null && requireView().findViewById<EditText>(
                            R.id.subnet_mask_et
                        ) != null && requireView().findViewById<EditText>(R.id.default_gate_ip_address_et) != null && requireView().findViewById<EditText>(
                            R.id.dns_primary_ip_et
                        ) != null && requireView().findViewById<EditText>(
                            R.id.dns_secondary_ip_et
                        ) != null
                    ) {
                        // For example, with baseline address "x" and the field still "x" in all
                        // five fields, Save stays grey and disabled. Changing one character
                        // enables it with the rounded highlight background.
                        if (wanIpAddress.equals(requireView().findViewById<EditText>(R.id.wan_ip_address_et).text.toString()) && subnetMask.equals(
                                requireView().findViewById<EditText>(
                                    R.id.subnet_mask_et
                                ).text.toString()
                            ) && defaultGatewayIpAddress.equals(requireView().findViewById<EditText>(
                                R.id.default_gate_ip_address_et
                            ).text.toString()
                            ) && dnsPrimaryValue.equals(requireView().findViewById<EditText>(
                                R.id.dns_primary_ip_et
                            ).text.toString()
                            ) && dnsSecondaryValue.equals(requireView().findViewById<EditText>(
                                R.id.dns_secondary_ip_et
                            ).text.toString()
                            )
                        ) {
                            requireView().findViewById<TextView>(R.id.save_wan_ip_configure)
                                .setBackgroundResource(R.drawable.button_background_darkwhite)
                            requireView().findViewById<TextView>(R.id.save_wan_ip_configure).isEnabled =
                                false
                        } else {
                            requireView().findViewById<TextView>(R.id.save_wan_ip_configure)
                                .setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
                            requireView().findViewById<TextView>(R.id.save_wan_ip_configure).isEnabled =
                                true
                        }
                    }
                }
            } else {
                if (requireView().findViewById<TextView>(R.id.save_wan_ip_configure) != null) {
                    requireView().findViewById<TextView>(R.id.save_wan_ip_configure)
                        .setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
                    requireView().findViewById<TextView>(R.id.save_wan_ip_configure).isEnabled =
                        true
                }
            }
        }
    }

    /**
     * Enables the Save button and sets its opacity purely from NetworkUtil. Any state set earlier
     * by enableDisableSaveButton is replaced.
     */
    fun networkCheck() {
        if (requireView().findViewById<TextView>(R.id.save_wan_ip_configure) != null) {
            requireView().findViewById<TextView>(R.id.save_wan_ip_configure).isEnabled =
                NetworkUtil.updateInternetCheck()
            requireView().findViewById<TextView>(R.id.save_wan_ip_configure).alpha =
                NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Called with the name of the last call; both WAN call names restart polling at once, and
     * other names are ignored.
     */
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "setWANStaticIPV" -> {
                mHandler.postDelayed(updateTask, 0L)
            }
            "getWANStaticIPVAll" -> {
                mHandler.postDelayed(updateTask, 0L)
            }
            else -> {

            }
        }
    }

    /**
     * Unpauses the responses and restarts a reconnect check that onPause cut short. It then
     * refreshes the Save button and redraws from the database before polling starts right away.
     */
    override fun onResume() {
        super.onResume()
        if (!programmaticConnection) {
            showProgressView(false)
        }
        pauseApiWanIp = false
        if (networkCheckPending) {
            programmaticConnectionSSID()
        }
        networkCheck()
        updateWanIpConfiguration()
        mHandler.postDelayed(updateTask, 0L)
    }

    /**
     * Pausing blocks responses and hides the keyboard. It also cancels all three queued tasks,
     * while networkCheckPending stays set so onResume can queue the reconnect check again.
     */
    override fun onPause() {
        super.onPause()
        pauseApiWanIp = true
        if (requireView().findViewById<RadioButton>(R.id.dhcp_btn) != null) {
            UiUtils.showKeyboardForView(requireView().findViewById<RadioButton>(R.id.dhcp_btn), false)
        }
        mHandler.removeCallbacks(updateTask)
        mHandler.removeCallbacks(lanSubNetUpdateTask)
        mHandler.removeCallbacks(networkUpdateTask)
    }

    /**
     * Only the two polling tasks are removed here; networkUpdateTask is cancelled in onPause.
     */
    override fun onDetach() {
        super.onDetach()
        pauseApiWanIp = true
        mHandler.removeCallbacks(updateTask)
        mHandler.removeCallbacks(lanSubNetUpdateTask)
    }

    /**
     * Stops the parent from intercepting touches on the radio buttons and Save button. Returning
     * false lets the normal click still reach onClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        (v!!.parent).requestDisallowInterceptTouchEvent(true)
        return false
    }


    /**
     * Shows a confirmation dialog that holds the presenter and the pending request. G34/G36
     * devices get the save message, and other devices get the warning message.
     */
    override fun warningAlert(wanRequest: WANRequest) {
        context?.let {
            WanIPDialogUtil().errorDialog(
                it,
                if (ArrisUtils.isSelectedDeviceG34G36()) {
                    getString(R.string.wan_ip_save_message)
                } else {
                    getString(R.string.wan_ip_warning_message)
                },
                getString(R.string.alert),
                getString(R.string.ok),
                "",
                presenter,
                wanRequest
            )
        }
    }

    /**
     * "1" selects DHCP: it locks the fields, sets isStatic to true and checks the DHCP radio. Any
     * other value, including null, selects Static. Both paths set wanIpState and then recompute
     * the Save button.
     */
    private fun displayButtons(isDHCPEnable: String?) {
        if (isDHCPEnable == "1") {
            wanIpState = "1"
            disableEditText(false)
            isStatic = true
            requireView().findViewById<RadioButton>(R.id.dhcp_btn).isChecked = true
            requireView().findViewById<RadioButton>(R.id.static_btn).isChecked = false
        } else {
            isStatic = false
            wanIpState = "0"
            disableEditText(true)
            requireView().findViewById<RadioButton>(R.id.dhcp_btn).isChecked = false
            requireView().findViewById<RadioButton>(R.id.static_btn).isChecked = true
        }
        enableDisableSaveButton()
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the fragment. All three runnables below share it, so removeCallbacks on it can cancel them.
     */
    private val mHandler = Handler()
    /**
     * One poll fetches all WAN settings and then queues a subnet fetch right away. It does not
     * queue itself again; response handlers and lifecycle methods do that.
     */
    private val updateTask: Runnable = object : Runnable {
        override fun run() {
            if (presenter != null) {
                presenter!!.getWANStaticIPVAll("WANSTATICIPV4_ALL")
                mHandler.postDelayed(lanSubNetUpdateTask, 0L)
            }
        }
    }

    private val lanSubNetUpdateTask = object : Runnable {
        override fun run() {
            if (presenter != null) {
                presenter!!.getSubnetIpv4Config()
            }
        }
    }

    /**
     * Starts waiting for the phone to rejoin the main Wi-Fi network after a change. The spinner
     * stays visible and responses are ignored until networkUpdateTask runs. The wait is 50 s for
     * WC4T or any Mesh category, 60 s for G34/G36, and Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID
     * otherwise.
     */
    private fun programmaticConnectionSSID() {
        programmaticConnection = true
        networkCheckPending = true
        showProgressView(true)
        /*Runnable to check wifi getting connected successfully or not*/
        mHandler.postDelayed(
            networkUpdateTask,
            if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.contains("Mesh", true)
            ) 50000L
            else if (ArrisUtils.isSelectedDeviceG34G36()) {
                60000L
            } else {
                Const.CHECK_PROGRAMTICATIC_CONNECTION_SSID
            }
        )
    }

    /**
     * Clears the pending flag before checking, so a pause after this point does not repeat the
     * check.
     */
    private val networkUpdateTask = object : Runnable {
        override fun run() {
            networkCheckPending = false
            getNetworkCall()
        }
    }

    /**
     * On Android 10 (Q) and later, the connected SSID is compared with the one stored under
     * KEY_MAIN_NETWORK_SSID. On a match, a fresh fetch is scheduled through showNetworkSuccess.
     * Otherwise the wait ends, a fetch is still scheduled, and a dialog asks the user to connect
     * when a stored SSID exists. Below Q, the presenter retries the scan with the stored SSID and
     * password.
     */
    private fun getNetworkCall() {
        context?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ArrisUtils.connectedWiFiSSID(it) != "" && ArrisUtils.connectedWiFiSSID(it) == Hawk.get<String>("KEY_MAIN_NETWORK_SSID")) {
                    showNetworkSuccess()
                } else {
                    programmaticConnection = false
                    showProgressView(false)
                    showNetworkSuccess()
                    if (Hawk.contains("KEY_MAIN_NETWORK_SSID")) {
                        LACDialogUtil().errorDialogForV10New(
                            String.format(it.getString(R.string.connectossid), Hawk.get<Any>("KEY_MAIN_NETWORK_SSID")),
                            activity?.supportFragmentManager,
                            this,
                            "getFrontHaulWiFiAll",
                            false
                        )
                    }
                }
            } else {
                /*initialize wifiConnectionFactory for version below Android 10*/
                val wiFiConnectionFactory = WiFiConnectionFactory(it)
                if (presenter != null) {
                    presenter!!.retryWifiScan(wiFiConnectionFactory, Hawk.get("KEY_MAIN_NETWORK_SSID"), Hawk.get("KEY_MAIN_NETWORK_PASSWORD"))
                }
            }
        }
    }

    /**
     * Logs the mapped error text. If the phone is already on the stored SSID, it continues as a
     * success. Otherwise it ends the wait, hides the spinner and shows the error dialog.
     */
    override fun registeringWifiError(errorCode: Int) {
        val errorMessage = getString(ArrisUtils.errorMessage(errorCode))
        Log.d("ErrorMessage", errorMessage)
        context?.let {
            if (ArrisUtils.connectedWiFiSSID(it) != "" && ArrisUtils.connectedWiFiSSID(it) == Hawk.get<String>("KEY_MAIN_NETWORK_SSID")) {
                showNetworkSuccess()
            } else {
                programmaticConnection = false
                showProgressView(false)
                LACDialogUtil().errorDialogForV10New(errorMessage, activity?.supportFragmentManager, this, "getFrontHaulWiFiAll", false)
            }
        }
    }

    /**
     * After a one-second delay, it ends the reconnect wait, hides the spinner and fetches the WAN
     * settings again. The flag is cleared first so that the hide and the response are not blocked.
     */
    override fun showNetworkSuccess() {
        Handler().postDelayed({
            programmaticConnection = false
            showProgressView(false)
            if (presenter != null) {
                presenter?.getWANStaticIPVAll("WANSTATICIPV4_ALL")
            }
        }, 1000)
    }

    /**
     * Does nothing while paused. Showing always works, but hiding is skipped during a reconnect
     * wait, so the spinner stays up until that wait is cleared.
     */
    override fun showProgressView(spinKit: Boolean) {
        if (pauseApiWanIp) {
            return
        }
        activity?.let {
            if (it.findViewById<LinearLayout>(R.id.spin_kit) != null) {
                if (spinKit) {
                    it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.VISIBLE
                } else {
                    if (!programmaticConnection) {
                        it.findViewById<LinearLayout>(R.id.spin_kit).visibility = View.GONE
                    }
                }
            }
        }
    }


    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    /**
     * Stores the attribute locally only; nothing is sent until trackScreenExit.
     */
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap.put(key, value)
    }

    override fun trackScreenExit(name: String) {
        getAnalyticsManager()?.trackEvent(name, customAttributeMap)
    }

    override fun updateEventAttributes() {

    }

    /**
     * Asks the presenter to send a modify request that resets the whole device. This runs after a
     * successful SET on G34/G36 models.
     */
    private fun initiateRestartCall() {
        ArrisLog.saveLog(TAG, "initiateRestartCall", "initiateRestartCall called")
        val model = DeviceResetRequestModel()
        model.deviceReset = DeviceReset()
        val deviceReset = model.deviceReset!!
        deviceReset.resetMode = "Device"
        model.opertype = Const.TAG_MODIFY
        presenter?.setDeviceRest(model)
    }

    /**
     * On a LAN connection, it waits for Wi-Fi to come back. Otherwise it hides the spinner and
     * fetches the settings again after 10 seconds, giving the device time to apply them.
     */
    private fun postWanConfigSuccessResponse() {

        if (currentAccessType == AccessType.LAN_LCA) {
            programmaticConnectionSSID()
        } else {
            showProgressView(false)
            Handler().postDelayed({ presenter?.getWANStaticIPVAll("WANSTATICIPV4_ALL") }, 10000L)
        }
    }

    /**
     * Maps true to "Static" and false to "DHCP" for the analytics configuration-type attribute.
     */
    fun getBooleanIPV4String(boolean: Boolean): String {
        return when (boolean) {
            true -> {
                STATIC
            }
            else -> {
                DHCP
            }
        }
    }

    /**
     * Event names, attribute keys and values used for analytics.
     */
    companion object {
        const val TRACK_EXIT_NAME = "Network_WAN_IP_configuration_Screen_exit"
        const val FAILED_TO_CONFIGURE_IPV4_WAN_IP = "Failed_To_Configure_IPV4_WAN_IP"
        const val IPV4_WAN_FAILED_VALUE = "IPV4_WAN_IP_Configuration_Failed"
        const val WAN_IPV4_CONFIGURATION_TYPE = "WAN_IPV4_configuration_Type"
        const val STATIC = "Static"
        const val DHCP = "DHCP"
    }
}

/*
 * Shows and edits an IPv6 LAN subnet and DHCP range screen, fed by the presenter and a local
 * database cache. setupViews wires the listeners, paints the cached subnet from the database, then
 * posts updateTask so the presenter fetches fresh data. showResponse routes each reply by its
 * type, stores it through the presenter and writes it into the views, while showErrorResponse
 * reloads the cache and schedules another fetch. Radio selections in onCheckedChanged rewrite the
 * address labels and flip isStatic. Together with subConfigure and the startingIP, endingIP and
 * subnetMask baselines, that flag decides in enableDisableSaveButton whether Save is enabled.
 * Pending fetches on mHandler are removed as the fragment pauses or detaches.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.SubnetConfigurationModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.subnetconfiguration.LanSubnetConfigurationModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.subnetconfiguration.SubnetConfigurationView
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV6DBModel
import com.calbevel.sbc.ormlite.model.networksetting.SubnetConfigIPV6DBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import kotlinx.android.synthetic.main.lan_subnet_config_ipv6.*

@MvpContract(model = LanSubnetConfigurationModel::class, presenter = SubnetConfigurationPresenter::class)
class SubnetConfigurationIPV6Fragment : MvpBaseFragment<LanSubnetConfigurationModel, SubnetConfigurationView, SubnetConfigurationPresenter>(), SubnetConfigurationView, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    // Compared against isStatic in enableDisableSaveButton. When the two differ, Save is enabled
    // no matter what the fields hold.
    var subConfigure = false
    // True for the statefull radio and false for stateless. It is set both in isRadioBtnChecked
    // and in onCheckedChanged.
    private var isStatic = true
    // startingIP, endingIP and subnetMask are the baseline that the edit fields are compared with.
    // Because they start empty, any non-empty entry counts as a change. For example, "" versus a
    // typed "10" enables Save.
    var startingIP = ""
    var endingIP = ""
    var subnetMask = ""
    // Holds the text of whichever address radio was last chosen, read from the radio itself rather
    // than from a resource.
    var ipAddress = ""
    // Built without a Looper argument, so it uses the Looper of the thread that creates the
    // fragment. Tasks posted here are removed in onDetach, and updateTask also in onPause.
    private val mHandler = Handler()
    // updateTask and refreshAfterSetTask run the same presenter call but are separate instances.
    // That lets onPause remove only the first while onDetach removes both.
    private val updateTask: Runnable = object : Runnable {
        override fun run() {
            presenter.getSubnetIpv4Config()
        }
    }
    // Posted only after a successful SET of the subnet configuration, so the screen refetches once
    // the device has had time to apply it.
    private val refreshAfterSetTask = Runnable { presenter.getSubnetIpv4Config() }

    override fun layoutResId(): Int = R.layout.lan_subnet_config_ipv6

    // The Save button does not send anything from here. Only when the access type is RAT_LCA does
    // a tap open an error dialog with the subnetipv4_error text. Every other access type or view
    // id does nothing.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.save_subnet_configure -> {
                if (AccessType.RAT_LCA == NetworkUtil.getAccessType()) {
                    context?.let {

                        AlertDialogUtil().errorDialog(getString(R.string.subnetipv4_error), it, true)

                    }
                }
            }
        }
    }

    // Brings the labels and the mode in line with the radios' current state after the views are
    // created. The label block runs only when the first address option is checked. The mode block
    // below always runs.
    fun isRadioBtnChecked() {

        // Checking the first radio again when it is already checked fires no change event.
        // Unchecking the other two fires events with isChecked false, which onCheckedChanged
        // ignores, so this block never re-enters that listener's work.
        if (rb_rb_ipaddress_one_digit_1.isChecked) {

            rb_tv_ipaddress_one_digit_4.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

            rb_rb_ipaddress_one_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

            rb_rb_ipaddress_one_digit_1.isChecked = true

            rb_rb_ipaddress_two_digit_1.isChecked = false

            rb_rb_ipaddress_three_digit_1.isChecked = false

            tv_starting_ip_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

            tv_starting_ip_digit_2.text = getString(R.string.rb_ip_address_one_ipv6_digit_2)

            tv_starting_ip_digit_3.text = getString(R.string.rb_ip_address_one_ipv6_digit_3)

            tv_starting_ip_digit_4.text = getString(R.string.rb_ip_address_one_ipv6_digit_4)

            tv_starting_ip_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

            tv_ending_ip_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

            tv_ending_ip_digit_2.text = getString(R.string.rb_ip_address_one_ipv6_digit_2)

            tv_ending_ip_digit_3.text = getString(R.string.rb_ip_address_one_ipv6_digit_3)

            tv_ending_ip_digit_4.text = getString(R.string.rb_ip_address_one_ipv6_digit_4)

            et_starting_ip_digit_5.hint = getString(R.string.rb_ip_address_one_ipv6_digit_4)

            et_ending_ip_digit_5.hint = getString(R.string.rb_ip_address_one_ipv6_digit_4)

            // Reads the radio text just after it was set from the resource, so ipAddress gets that
            // resource string, not any primary_net text the database may later put there.
            ipAddress = rb_rb_ipaddress_one_digit_1.text.toString()

        }

        // Statefull dims and disables the address fields and Save through visibleFields(true).
        // Stateless restores and enables them, Save included.
        if (rb_statefull.isChecked) {
            isStatic = true
            visibleFields(true)
        } else {
            isStatic = false
            visibleFields(false)
        }

    }

    override fun setupViews() {

        // Hides the profile-edit icon and sets the toolbar title on the host activity. The safe
        // calls skip either step when the activity or that view is absent.
        navigationListener.getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility =
            View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
            getString(R.string.subnet_configuration)

        // Save gets both a click and a touch listener, and each radio gets a checked-change and a
        // touch listener. The touch listener only stops parent interception and returns false, so
        // clicks and checks still reach the views.
        view?.findViewById<TextView>(R.id.save_subnet_configure)?.setOnClickListener(this)
        view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)?.setOnCheckedChangeListener(
            this
        )
        view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1)?.setOnCheckedChangeListener(
            this
        )

        view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1)
            ?.setOnCheckedChangeListener(this)

        view?.findViewById<RadioButton>(R.id.rb_statefull)?.setOnCheckedChangeListener(this)

        view?.findViewById<RadioButton>(R.id.rb_stateless)?.setOnCheckedChangeListener(this)

        view?.findViewById<TextView>(R.id.save_subnet_configure)?.setOnTouchListener(this)

        view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)?.setOnTouchListener(this)

        view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_two_digit_1)?.setOnTouchListener(this)

        view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_three_digit_1)
            ?.setOnTouchListener(this)

        view?.findViewById<RadioButton>(R.id.rb_statefull)?.setOnTouchListener(this)

        view?.findViewById<RadioButton>(R.id.rb_stateless)?.setOnTouchListener(this)

        // Runs after the listeners are attached, so any radio that isRadioBtnChecked unchecks
        // reports through onCheckedChanged, where unchecked events are skipped.
        isRadioBtnChecked()

        // Shows the cached database copy first, so the screen has values before the network reply
        // arrives.
        updateSubnetIPV6Configuraion()

        // The spinner is shown only when an internet check passes. The fetch below is posted
        // either way, and its reply or error hides the spinner.
        if (NetworkUtil.internetCheck()) {
            showProgress(true)
        }

        // A zero delay still defers the fetch until setupViews has returned and the handler's
        // looper picks it up. Posting on mHandler lets onPause remove it.
        mHandler.postDelayed(updateTask, 0)

        // Edits in the two fifth-digit fields and the subnet mask re-evaluate whether Save should
        // be enabled after every change.
        et_starting_ip_digit_5.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }

        })

        et_ending_ip_digit_5.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }

        })

        et_subnet_mask.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                enableDisableSaveButton()
            }

        })

        // Each IPv6 segment field below mirrors its text into both the starting and the ending
        // label for the same segment. The three option groups share those labels, so whichever
        // field changed last decides what the label shows.
        view?.findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_2_ipv6)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                view?.findViewById<TextView>(R.id.tv_starting_ip_digit_2)?.text =
                    s.toString()

                view?.findViewById<TextView>(R.id.tv_ending_ip_digit_2)?.text =
                    s.toString()
            }

        })

        // Third-segment fields of all three options write into tv_starting_ip_digit_3 and
        // tv_ending_ip_digit_3.
        view?.findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3_ipv6)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.text =
                    s.toString()

                view?.findViewById<TextView>(R.id.tv_ending_ip_digit_3)?.text =
                    s.toString()
            }

        })

        view?.findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_3_ipv6)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.text =
                    s.toString()

                view?.findViewById<TextView>(R.id.tv_ending_ip_digit_3)?.text =
                    s.toString()
            }

        })

        // Second-segment fields of the second and third options write into the same digit_2 labels
        // as the first option's field.
        view?.findViewById<EditText>(R.id.rb_et_ipaddress_two_digit_2_ipv6)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                view?.findViewById<TextView>(R.id.tv_starting_ip_digit_2)?.text =
                    s.toString()

                view?.findViewById<TextView>(R.id.tv_ending_ip_digit_2)?.text =
                    s.toString()
            }

        })

        view?.findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_3_ipv6)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.text =
                    s.toString()

                view?.findViewById<TextView>(R.id.tv_ending_ip_digit_3)?.text =
                    s.toString()
            }

        })

        view?.findViewById<EditText>(R.id.rb_et_ipaddress_three_digit_2_ipv6)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                view?.findViewById<TextView>(R.id.tv_starting_ip_digit_2)?.text =
                    s.toString()

                view?.findViewById<TextView>(R.id.tv_ending_ip_digit_2)?.text =
                    s.toString()
            }

        })
    }

    // Left empty, so the base class's progress calls reach this screen only through showProgress,
    // not through this hook.
    override fun showProgressView(visible: Boolean) {

    }

    // Save's enabled state and alpha follow NetworkUtil here. The method checks that the view
    // exists first so it can run before the layout is attached.
    fun networkCheck() {
        if (view?.findViewById<TextView>(R.id.save_subnet_configure) != null) {
            view?.findViewById<TextView>(R.id.save_subnet_configure)?.isEnabled =
                NetworkUtil.updateInternetCheck()
            view?.findViewById<TextView>(R.id.save_subnet_configure)?.alpha =
                NetworkUtil.updateAlphaValue()
        }
    }

    // With no internet the button is left exactly as it was. Otherwise, say subConfigure is false.
    // Stateless (isStatic false) gives a match, so Save is greyed and disabled. Statefull
    // (isStatic true) gives no match, so Save is enabled without looking at the fields.
    private fun enableDisableSaveButton() {
        if (updateInternetCheck()) {
            if (subConfigure == isStatic) {
                if (!isStatic) {
                    view?.findViewById<TextView>(R.id.save_subnet_configure)
                        ?.setBackgroundResource(R.drawable.button_background_darkwhite)
                    view?.findViewById<TextView>(R.id.save_subnet_configure)?.isEnabled = false
                } else if (view?.findViewById<TextView>(R.id.save_subnet_configure) != null && view?.findViewById<EditText>(
                        R.id.et_starting_ip_digit_4
                    ) != null && view?.findViewById<EditText>(R.id.subnet_mask_et) != null && view?.findViewById<EditText>(
                        R.id.et_ending_ip_digit_4
                    ) != null
                ) {
                    if (startingIP == et_starting_ip_digit_4.text.toString() && endingIP == et_ending_ip_digit_4.text.toString() && subnetMask == et_subnet_mask.text.toString()) {
                        view?.findViewById<TextView>(R.id.save_subnet_configure)
                            ?.setBackgroundResource(R.drawable.button_background_darkwhite)
                        view?.findViewById<TextView>(R.id.save_subnet_configure)?.isEnabled = false
                    } else {
                        view?.findViewById<TextView>(R.id.save_subnet_configure)
                            ?.setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
                        view?.findViewById<TextView>(R.id.save_subnet_configure)?.isEnabled = true
                    }

                }
            } else if (view?.findViewById<TextView>(R.id.save_subnet_configure) != null) {
                view?.findViewById<TextView>(R.id.save_subnet_configure)
                    ?.setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
                view?.findViewById<TextView>(R.id.save_subnet_configure)?.isEnabled = true
            }
        }

    }

    // Handles a failed request. The dialog is limited to the setSubnetIPV6All call and to when
    // ArrisUtils.showAlert is true. Clearing that flag means later failures show no dialog until
    // something sets it again.
    override fun showErrorResponse(
        response: String,
        apiType: String,
        errorCode: String
    ) {
        showProgress(false)
        when (apiType) {
            "setSubnetIPV6All" -> {
                if (ArrisUtils.showAlert) {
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
                }
            }
        }
        // Runs for every apiType: hides the spinner, repaints from the database cache, then
        // retries the fetch 10 ms later on mHandler.
        showProgress(false)
        updateSubnetIPV6Configuraion()
        mHandler.postDelayed(updateTask, 10)


    }

    // Dispatches on the reply's runtime type. A LoginResponse comes back after a re-login, so it
    // simply reruns the fetch that had timed out.
    override fun showResponse(response: Any?, apiType: String) {
        if (response is LoginResponse) {
            presenter.getSubnetIpv4Config()
        } else if (response is SubnetConfigurationModel) {
            // A null status makes this comparison false, so processing continues. An InvalidOption
            // status returns without hiding the spinner or touching the views.
            if (response.status?.contains("InvalidOption") == true) {
                return
            }
            // On session timeout the presenter logs in again with the same apiType. The
            // LoginResponse it produces then comes back through the first branch and triggers a
            // refetch.
            if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                presenter.getLCARATLogin(apiType)
            } else {

                // "SET" marks the reply to a save. Any other apiType is treated as a read whose
                // data must be cached and shown.
                if (apiType == "SET") {
                    // This refetch runs 10 000 ms (10 s) later on mHandler and is removed in
                    // onDetach, but not in onPause.
                    mHandler.postDelayed(refreshAfterSetTask, 10000)
                    showProgress(false)
                    // The success dialog is shown only while the subnet_configuration layout is
                    // still present and a context exists, so a reply that arrives after the screen
                    // is gone shows nothing.
                    if (view?.findViewById<LinearLayout>(R.id.subnet_configuration) != null) {
                        context?.let {
                            AlertDialogUtil().errorDialog(
                                getString(R.string.changes_success_message),
                                it,
                                false
                            )
                        }

                    }
                } else {

                    showProgress(false)
                    // The model is saved to the database before the UI is rebuilt from it. The !!
                    // throws if a read reply carries no ipV6SubnetModel.
                    presenter.saveConfigurationIPV6(
                        response.ipV6SubnetModel!!,
                        dbHelper
                    )

                    updateSunetConfigIPV6UI(
                        presenter.updateSubnetConfigurationIPV6(
                            response.ipV6SubnetModel!!
                        )
                    )
                }

            }
        } else {
            // DHCP range replies follow the same InvalidOption, timeout and SET rules as the
            // subnet branch above.
            if (response is DHCPRangeResponseModel) {
                if (response.status?.contains("InvalidOption") == true) {
                    return
                }
                if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                    presenter.getLCARATLogin(apiType)
                } else {
                    if (apiType == "SET") {
                        // This refetch is posted on a new Handler, not mHandler, so neither
                        // onPause nor onDetach removes it. It calls presenter.getDHCPIpv4Range.
                        Handler().postDelayed({ presenter.getDHCPIpv4Range() }, 10000)
                        if (view?.findViewById<LinearLayout>(R.id.subnet_configuration) != null) {
                            context?.let {
                                AlertDialogUtil().errorDialog(
                                    getString(R.string.changes_success_message),
                                    it,
                                    false
                                )
                            }

                        }
                    } else {
                        // Saves the DHCP range to the database, then writes the converted model
                        // into the edit fields. A null dhcpRangeIPV6 makes the !! throw.
                        presenter.saveDHCPIPV6(
                            response.dhcpRangeIPV6!!,
                            dbHelper
                        )
                        updateDHCPConfigUi(
                            presenter.updateDHCPConfiguration(
                                response.dhcpRangeIPV6!!
                            )
                        )
                    }
                }
            }
        }
    }


    // A null model leaves the fields unchanged. Otherwise the start and end addresses go into the
    // two fourth-digit edit fields, which enableDisableSaveButton compares with its baselines.
    private fun updateDHCPConfigUi(dhcpIPV6DBModel: DhcpIPV6DBModel?) {
        if (dhcpIPV6DBModel != null) {
            if (view?.findViewById<EditText>(R.id.et_starting_ip_digit_4) != null) {
                this.view?.findViewById<EditText>(R.id.et_starting_ip_digit_4)?.setText(dhcpIPV6DBModel.startaddress)
            }

            if (view?.findViewById<EditText>(R.id.et_ending_ip_digit_4) != null) {
                this.view?.findViewById<EditText>(R.id.et_ending_ip_digit_4)?.setText(dhcpIPV6DBModel.endaddress)
            }
        }
    }

    // Puts primary_net into the first address radio's text. A later selection of that option
    // through onCheckedChanged overwrites it with the resource string.
    private fun updateSunetConfigIPV6UI(ipV6SubnetModel: SubnetConfigIPV6DBModel?) {
        if (ipV6SubnetModel != null) {
            if (view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1) != null) {
                this.view?.findViewById<RadioButton>(R.id.rb_rb_ipaddress_one_digit_1)?.text =
                    ipV6SubnetModel.primary_net
            }
        }
    }

    // Shows the IPv6 subnet configuration stored in the local database
    private fun updateSubnetIPV6Configuraion() {
        updateSunetConfigIPV6UI(presenter.getSubnetConfigurationDataIPV6(dbHelper))
    }


    // Every branch is empty, so ArrisApplication.defaultError has no effect on this screen
    // whatever its value.
    override fun checkErrorState() {

        when (ArrisApplication.defaultError) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            else -> {
            }
        }
    }

    // This override and the others with empty bodies down to updateEventAttributes do nothing
    // here, so presenter calls to them leave this screen unchanged.
    override fun warningAlertSubnet(subneRequest: SubnetRequestModel) {
    }

    override fun warningAlertDHCp(dhcpRangeRequest: DHCPRangeRequest) {
    }

    override fun warningAlertBoth(
        dhcpRangeRequest: DHCPRangeRequest,
        subneRequest: SubnetRequestModel
    ) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(screenName: String) {
    }

    override fun trackScreenExit(screenName: String) {
    }

    override fun trackScreenHelp(screenName: String) {
    }

    override fun uiChange(clickable: Boolean) {
    }

    override fun updateEventAttributes() {
    }

    // Dims and disables the address fields when true, restores them when false
    private fun visibleFields(visible: Boolean) {
        // Save is switched by this method as well, so choosing stateless enables it directly,
        // whatever enableDisableSaveButton last decided.
        if (visible) {
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_1)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_2)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_1)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_2)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_3)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_4)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_4)?.alpha = 0.6f
            this.view?.findViewById<EditText>(R.id.et_subnet_mask)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.save_subnet_configure)?.alpha = 0.6f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_1)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_2)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_1)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_2)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_3)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_4)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_4)?.isEnabled = false
            this.view?.findViewById<EditText>(R.id.et_subnet_mask)?.isEnabled = false
            this.view?.findViewById<TextView>(R.id.save_subnet_configure)?.isEnabled = false


        } else {


            // Restores full opacity and enables the same set of views, the Save button included.
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_1)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_2)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_1)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_2)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_3)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_4)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_4)?.alpha = 1f
            this.view?.findViewById<EditText>(R.id.et_subnet_mask)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.save_subnet_configure)?.alpha = 1f
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_1)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_2)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_1)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_2)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_3)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_3)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_starting_ip_digit_4)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.tv_ending_ip_digit_4)?.isEnabled = true
            this.view?.findViewById<EditText>(R.id.et_subnet_mask)?.isEnabled = true
            this.view?.findViewById<TextView>(R.id.save_subnet_configure)?.isEnabled = true
        }
    }

    // Empty, so a reset request from the presenter leaves the fields and radios as they are.
    override fun restToDefault() {
    }

    // Stops a pending fetch while paused. refreshAfterSetTask stays queued and can still run after
    // the fragment resumes.
    override fun onPause() {
        super.onPause()
        mHandler.removeCallbacks(updateTask)
    }

    // Removes both mHandler tasks so neither runs against a detached fragment.
    override fun onDetach() {
        super.onDetach()
        mHandler.removeCallbacks(updateTask)
        mHandler.removeCallbacks(refreshAfterSetTask)
    }

    // False only for AccessType.NO_INTERNET. enableDisableSaveButton uses it as its outer guard.
    private fun updateInternetCheck(): Boolean {

        return if (NetworkUtil.getAccessType() == AccessType.NO_INTERNET)
            false
        else
            true
    }

    // Returns 0.5 with no internet and 1 otherwise.
    private fun updateAlphaValue(): Float {

        return if (NetworkUtil.getAccessType() == AccessType.NO_INTERNET)
            0.5f
        else
            1f
    }

    // Asks the parent not to intercept this gesture, so a scrolling container does not take
    // touches meant for these buttons. Returning false leaves normal click and check handling in
    // place. A null view makes the !! throw.
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view!!.parent.requestDisallowInterceptTouchEvent(true)

        return false
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only newly checked buttons are handled. The unchecked events produced when this code
        // clears the other radios fall through.
        if(isChecked) {
            when (buttonView?.id) {

                // Statefull dims the fields and disables Save through visibleFields(true).
                // Stateless re-enables them. Neither path calls enableDisableSaveButton.
                R.id.rb_statefull -> {
                    visibleFields(true)

                    isStatic = true


                }
                R.id.rb_stateless -> {

                    visibleFields(false)


                    isStatic = false

                }

                // The first option fills every starting and ending label and both fifth-digit
                // hints from the IPv6 resource strings. Unlike the other two options, it leaves
                // ipAddress unchanged here.
                R.id.rb_rb_ipaddress_one_digit_1 -> {
                    rb_tv_ipaddress_one_digit_4.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

                    rb_rb_ipaddress_one_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

                    rb_rb_ipaddress_one_digit_1.isChecked = true

                    rb_rb_ipaddress_two_digit_1.isChecked = false

                    rb_rb_ipaddress_three_digit_1.isChecked = false

                    tv_starting_ip_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

                    tv_starting_ip_digit_2.text = getString(R.string.rb_ip_address_one_ipv6_digit_2)

                    tv_starting_ip_digit_3.text = getString(R.string.rb_ip_address_one_ipv6_digit_3)

                    tv_starting_ip_digit_4.text = getString(R.string.rb_ip_address_one_ipv6_digit_4)

                    tv_starting_ip_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

                    tv_ending_ip_digit_1.text = getString(R.string.rb_ip_address_one_ipv6_digit_1)

                    tv_ending_ip_digit_2.text = getString(R.string.rb_ip_address_one_ipv6_digit_2)

                    tv_ending_ip_digit_3.text = getString(R.string.rb_ip_address_one_ipv6_digit_3)

                    tv_ending_ip_digit_4.text = getString(R.string.rb_ip_address_one_ipv6_digit_4)

                    et_starting_ip_digit_5.hint = getString(R.string.rb_ip_address_one_ipv6_digit_4)

                    et_ending_ip_digit_5.hint = getString(R.string.rb_ip_address_one_ipv6_digit_4)
                }

                // The second and third options clear the text of the fourth labels, set hints on them, and
                // record the chosen radio text in ipAddress.
                R.id.rb_rb_ipaddress_two_digit_1 -> {
                    rb_rb_ipaddress_one_digit_1.isChecked = false
                    rb_rb_ipaddress_two_digit_1.isChecked = true
                    rb_rb_ipaddress_three_digit_1.isChecked = false

                    tv_starting_ip_digit_1.text = getString(R.string.rb_ipaddress_two)
                    tv_starting_ip_digit_2.text = getString(R.string.rb_ip_address_one_digit_3)
                    tv_starting_ip_digit_3.text = getString(R.string.rb_ip_address_one_digit_3)

                    tv_ending_ip_digit_1.text = getString(R.string.rb_ipaddress_two)
                    tv_ending_ip_digit_2.text = getString(R.string.rb_ip_address_one_digit_3)
                    tv_ending_ip_digit_3.text = getString(R.string.rb_ip_address_one_digit_3)

                    // The fourth labels are cleared and given hints, so the placeholder text shows
                    // until a segment is entered.
                    tv_starting_ip_digit_4.text = ""
                    tv_ending_ip_digit_4.text = ""
                    tv_starting_ip_digit_4.hint = getString(R.string.rb_ip_address_one_digit_3)
                    tv_ending_ip_digit_4.hint = getString(R.string.rb_ip_address_one_digit_3)


                    ipAddress = rb_rb_ipaddress_two_digit_1.text.toString()
                }

                // Same pattern as the second option, but the first two segments come from the
                // three_digit resources.
                R.id.rb_rb_ipaddress_three_digit_1 -> {
                    rb_rb_ipaddress_one_digit_1.isChecked = false
                    rb_rb_ipaddress_two_digit_1.isChecked = false
                    rb_rb_ipaddress_three_digit_1.isChecked = true

                    tv_starting_ip_digit_1.text = getString(R.string.rb_rb_ipaddress_three_digit_1)
                    tv_starting_ip_digit_2.text = getString(R.string.rb_rb_ipaddress_three_digit_2)
                    tv_starting_ip_digit_3.text = getString(R.string.rb_ip_address_one_digit_3)
                    tv_ending_ip_digit_1.text = getString(R.string.rb_rb_ipaddress_three_digit_1)
                    tv_ending_ip_digit_2.text = getString(R.string.rb_rb_ipaddress_three_digit_2)
                    tv_ending_ip_digit_3.text = getString(R.string.rb_ip_address_one_digit_3)

                    tv_starting_ip_digit_4.text = ""
                    tv_ending_ip_digit_4.text = ""
                    tv_starting_ip_digit_4.hint = getString(R.string.rb_ip_address_one_digit_3)
                    tv_ending_ip_digit_4.hint = getString(R.string.rb_ip_address_one_digit_3)

                    ipAddress = rb_rb_ipaddress_three_digit_1.text.toString()
                }
            }
        }
    }

    // Both setSubnetIPV6All and getSubnetIPV6All trigger an immediate refetch on mHandler. Any
    // other lastCall value is ignored.
    override fun meghaRATApi(lastCall : String) {

        when (lastCall) {
            "setSubnetIPV6All" -> {
                mHandler.postDelayed(updateTask, 0)
            }
            "getSubnetIPV6All" ->
            {
                mHandler.postDelayed(updateTask, 0)
            }

        }

    }


}

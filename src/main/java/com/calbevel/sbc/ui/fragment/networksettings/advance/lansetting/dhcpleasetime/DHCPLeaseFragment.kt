/*
 * Shows the router's DHCP lease time as a number plus a unit, lets the user edit it, and saves
 * changes through the presenter. A Handler posts one refresh task to poll the IPv4 DHCP range
 * every 10 seconds after each response or error. That task runs at once on resume and is removed
 * on pause and detach. The pauseApi flag makes callbacks that arrive while paused do nothing,
 * including rescheduling. Fetched ranges are cached, written to the local DB and shown through
 * updateDHCPConfigUi, which also keeps the shown row so a successful save can update it. The
 * chosen unit is kept in Hawk under "unit" and decides whether the field can be edited, with
 * Forever shown as -1.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.dhcpleasetime

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.response.DHCPRangeIPV4ConfigurationModel
import com.android.dmkmodule.models.response.DHCPRangeResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.dhcpleasetime.DHCPLeaseTimeModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.DHCPLeaseTimePresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.dhcpleasetime.DHCPLeaseTimeView
import com.calbevel.sbc.ormlite.model.networksetting.DhcpIPV4DBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.SubnetDialogUtil
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.dhcp_lease_time.*

@MvpContract(model = DHCPLeaseTimeModel::class, presenter = DHCPLeaseTimePresenter::class)
class DHCPLeaseFragment : MvpBaseFragment<DHCPLeaseTimeModel,
        DHCPLeaseTimeView, DHCPLeaseTimePresenter>(),
    View.OnTouchListener, DHCPLeaseTimeView {

    // Range list from the last fetch (any response other than a save). A save goes ahead only when
    // this is non-empty, and this list is what is handed to saveDHCPLease.
    private var dhcpRangeResponseModel: List<DHCPRangeIPV4ConfigurationModel>? = null
    // Row last shown in the UI; after a successful save its addresses, mask, network and idx are
    // copied into the new row, with only the lease time replaced.
    private var mDHCPIPV4DBModel: DhcpIPV4DBModel? = null
    // Set in onPause and cleared in onResume; while true, showResponse and showErrorResponse
    // return at once, so nothing is shown and polling is not rescheduled.
    private var pauseApi: Boolean = false
    private var customAttributeMap: HashMap<String, String> = HashMap()
    // Unit choices for the picker dialog. After a save, the index of the shown label in this list
    // is stored as SELECTED_UNIT; indexOf is case-sensitive and gives -1 when the label matches
    // none exactly.
    private val listTime = arrayListOf("Minutes", "Hourly", "Days", "Weekly", "Forever")
    private var leaseTime: String = ""
    // Lease value as last put in the field by updateDHCPConfigUi; save compares the field against
    // it to tell whether the number changed.
    var leaseTimeData: String = ""
    // True until the first fetched range is shown. After that, a polled value refreshes the UI
    // only when it equals what the field and unit currently give.
    var updateValue: Boolean = true
    // Created without a Looper, so it is bound to the looper of the thread that constructs the
    // fragment, and the refresh task runs there.
    private val mHandler = Handler()
    // One shared runnable, so a single removeCallbacks call cancels every pending post of it.
    private val updateTask = Runnable {
        presenter.getDHCPRangeIpv4Status()
    }

    // A timed unit enables the field and turns a leftover -1 from Forever into 0. Forever forces
    // -1 and dims and disables the field. Any other string only updates the label.
    override fun showUnitValue(response: String) {
        tv_select_unit.text = response
        when (response.toUpperCase()) {
            "WEEKLY", "DAYS", "MINUTES", "HOURLY" -> {
                if (et_lease_time != null) {
                    if (et_lease_time.text.toString() == "-1") {
                        et_lease_time?.setText("0")
                    }
                    et_lease_time.isEnabled = true
                    et_lease_time.alpha = 1.0F
                }
            }
            "FOREVER" -> {
                if (et_lease_time != null) {
                    et_lease_time?.setText("-1")
                    et_lease_time.isEnabled = false
                    et_lease_time.alpha = 0.6F
                }

            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select_unit -> {
                context?.let {
                    AlertDialogUtil().showAlertLeaseTime(
                        it, presenter, listTime, getString(R.string.dhcp_dialog_lease_Unit), "unit"
                    )
                }
            }

            R.id.save_lease_time -> {
                updateEventAttributes()
                analyticsManager.trackEvent(DHCP_LEASETIME_PRESSED, customAttributeMap)
                // Saving needs all four views and a non-empty field; otherwise the empty-lease
                // error is shown and the unit error is hidden.
                if (et_lease_time != null && leasetime_et_error != null && tv_select_unit != null && unit_et_error != null
                    && et_lease_time.text.toString() != ""
                ) {
                    // A change is either a value different from leaseTimeData or a unit different,
                    // ignoring case, from the stored one (MINUTES if none). Example: the field
                    // still shows "5", the stored unit is Hourly and the label reads Days, so the
                    // save proceeds.
                    if (leaseTimeData != et_lease_time.text.toString() || !Hawk.get("unit", "MINUTES").equals(
                            tv_select_unit.text.toString(), ignoreCase = true
                        )
                    ) {
                        if (ArrisUtils.isNumeric(et_lease_time.text.toString())) {
                            // With no cached range, or an empty one, the tap does nothing and
                            // shows no dialog.
                            dhcpRangeResponseModel?.let { list ->
                                if (list.isNotEmpty()) {
                                    context?.let {
                                        // The presenter gets both error views and this view, so it
                                        // can flag bad input or call back, for example through
                                        // warningAlert.
                                        presenter.saveDHCPLease(it, list, et_lease_time, leasetime_et_error, tv_select_unit, unit_et_error, this)
                                    }
                                }
                            }
                        } else {
                            context?.let {
                                AlertDialogUtil().errorSetFailDialog(
                                    getString(R.string.no_changes_made), it
                                )
                            }
                        }
                    } else {
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                getString(R.string.no_changes_made), it
                            )
                        }
                    }
                } else {
                    if (leasetime_et_error != null && unit_et_error != null) {
                        leasetime_et_error?.visibility = View.VISIBLE
                        unit_et_error?.visibility = View.GONE
                        leasetime_et_error?.text = getString(R.string.error_message_empty_lease_time)
                    }
                }
            }
        }
    }

    // The DB copy is shown before any network reply arrives. The progress indicator is shown only
    // when the internet check passes.
    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        val act = activity
        act?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        act?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.lan_dhcp_lease_time)

        // Both touch listeners run onTouch, which stops parent views from taking over the gesture.
        tv_select_unit.setOnTouchListener(this)
        save_lease_time.setOnTouchListener(this)

        tv_select_unit.setOnClickListener(this)
        save_lease_time.setOnClickListener(this)
        updateDHCPIPV4Configuration()
        if(NetworkUtil.internetCheck()) {
            showProgress(true)
        }
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    // Reads the cached row through the presenter; when the DB has none, the UI is left as laid
    // out.
    private fun updateDHCPIPV4Configuration() {
        val data: DhcpIPV4DBModel? = presenter.getDHCPDataIPV4(dbHelper)
        data?.let { updateDHCPConfigUi(data) }
    }

    // Failure attributes are only added to the shared map here; they are sent with the next
    // tracked event.
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (!pauseApi) {
            showProgress(false)
            when (apiType) {
                "setDHCPIPV4All" -> {
                    addEventAttributes(FAILED_TO_CONFIGURE_LEASETIME, FAILED_TO_CONFIGURATION_VALUE)
                    // The shared showAlert flag is cleared once the dialog is shown, so repeated
                    // failures show just one dialog until other code sets it again.
                    if (ArrisUtils.showAlert) {
                        ArrisUtils.showAlert = false
                        context?.let {
                            AlertDialogUtil().errorSetFailDialog(
                                String.format(getString(R.string.failed_set_values), "Update", "DHCP configuration"), it
                            )
                        }
                    }
                }
                "getDHCPIPV4All" -> addEventAttributes(FAILED_TO_CONFIGURE_LEASETIME, FAILED_TO_CONFIGURATION_VALUE)
            }
            // Polling goes on after failures too, ten seconds later.
            mHandler.postDelayed(updateTask, 10000)
        }
    }

    override fun showResponse(response: Any?, apiType: String) {
        if (!pauseApi) {
            showProgress(false)
            // A login reply means a re-login finished, so the fetch is repeated at once.
            if (response is LoginResponse) {
                presenter.getDHCPRangeIpv4Status()
            } else if (response is DHCPRangeResponseModel) {
                // An exact, case-sensitive "SessionTimeout" status starts a login carrying
                // apiType. No poll is scheduled on this path; the login reply or meghaRATApi
                // restarts fetching.
                if (!response.status.isNullOrEmpty() && response.status.equals("SessionTimeout", ignoreCase = false)) {
                    presenter.getLCARATLogin(apiType)
                } else {
                    when (apiType) {
                        "setDHCPIPV4All" -> {
                            // The cached range is copied, with only the lease time replaced by the
                            // raw lease time converted from the field and unit. This keeps the local
                            // DB row in step with what was just saved.
                            val configurationDbModel: DhcpIPV4DBModel? = mDHCPIPV4DBModel
                            // With no row shown yet, nothing is written to the DB, but the unit is
                            // still stored and the success dialog still appears.
                            if (configurationDbModel != null && dbHelper != null && presenter != null) {
                                val newDHCPRange = DHCPRangeIPV4ConfigurationModel()
                                newDHCPRange.startaddress = configurationDbModel.startaddress
                                // The lease time is recomputed by the presenter from the current
                                // field and unit, not read from the response.
                                newDHCPRange.leasetime = presenter.getLeaseTime(tv_select_unit, et_lease_time)
                                newDHCPRange.subnetMask = configurationDbModel.subnetMask
                                newDHCPRange.network = configurationDbModel.network
                                newDHCPRange.idx = configurationDbModel.idx
                                newDHCPRange.endaddress = configurationDbModel.endaddress
                                presenter.saveDHCPIPV4(newDHCPRange, dbHelper)
                            }
                            // The stored unit becomes the baseline for the next save comparison
                            // and is what updateDHCPConfigUi and networkCheck read.
                            Hawk.put("SELECTED_UNIT", listTime.indexOf(tv_select_unit.text.toString()))
                            Hawk.put("unit", tv_select_unit.text.toString())
                            context?.let {
                                AlertDialogUtil().errorDialog(getString(R.string.changes_success_message), it, false)
                            }
                            // Returning skips the reschedule below, so after a successful save
                            // polling stops until onResume or meghaRATApi posts the task again.
                            return
                        }
                        else -> run {
                            // Every apiType other than a save replaces the cache, even with null.
                            dhcpRangeResponseModel = response.dhcpRangeIPV4
                            val dbModel = dhcpRangeResponseModel
                            if (response != null && dbModel != null && dbHelper != null) {
                                if (dbModel.isNotEmpty() && presenter != null) {
                                    // Only the first range in the list is saved and shown.
                                    presenter.saveDHCPIPV4(dbModel[0], dbHelper)
                                    if (!updateValue) {
                                        // return@run leaves only the run block, so the poll below
                                        // is still rescheduled.
                                        if (tv_select_unit == null || et_lease_time == null) return@run
                                        val getLease = dhcpRangeResponseModel?.get(0)?.leasetime
                                        // Only refresh the UI when the device value matches what is shown
                                        if (getLease != presenter.getLeaseTime(tv_select_unit, et_lease_time)) return@run
                                    }
                                    updateValue = false
                                    // The !! holds because dbModel, checked non-null above, is
                                    // this same list.
                                    updateDHCPConfigUi(presenter.updateDHCPConfigurationIPV4(response.dhcpRangeIPV4!!))
                                }
                            }
                        }
                    }
                    // Reached by every non-save DHCP response, keeping the 10 second poll going.
                    mHandler.postDelayed(updateTask, 10000)
                }
            }
        }
    }

    // The pending request and the presenter are passed to the warning dialog, so whatever it does
    // next works from them.
    override fun warningAlert(dhcpRangeRequest: DHCPRangeRequest) {
        context?.let {
            SubnetDialogUtil().errorDialogDHCPLease(
                it,
                getString(R.string.dhcp_warning_message),
                getString(R.string.alert),
                getString(R.string.ok),
                "",
                presenter,
                dhcpRangeRequest
            )
        }
    }

    // The lease is converted by the presenter for display, but the unit comes from Hawk, not from
    // the device. Forever disables the field here, but no other unit re-enables it; networkCheck
    // does that.
    private fun updateDHCPConfigUi(dbModel: DhcpIPV4DBModel) {
        mDHCPIPV4DBModel = dbModel
        leaseTime = dbModel.leasetime.toString()
        leaseTimeData = presenter.updateLeaseTimeInUI(leaseTime)
        et_lease_time?.setText(leaseTimeData)

        val data: String? = Hawk.get("unit", "")
        val isForever = data.equals("FOREVER", ignoreCase = true)
        if (isForever) {
            et_lease_time?.apply {
                isEnabled = false
                alpha = 0.6F
            }
        }
        et_lease_time?.let {
            // Places the cursor after the last character so editing continues at the end.
            if (et_lease_time.text.isNotEmpty()) {
                et_lease_time.setSelection(et_lease_time.text.length)
            }
        }
        if (tv_select_unit != null) {
            // A missing or empty stored unit falls back to the minutes string.
            if (data != null && data != "") {
                tv_select_unit.text = data
            } else {
                tv_select_unit.text = getString(R.string.minutes)
            }
        }
    }

    // In bridge mode save is always disabled; otherwise save, the field and the unit label follow
    // the internet check. Forever keeps the field disabled whatever the network state.
    fun networkCheck() {
        if (ArrisUtils.isBridgeModeEnable()) {
            if (save_lease_time != null) {
                save_lease_time?.apply {
                    isEnabled = false
                    alpha = 0.6F
                }
            }
        } else {
            if (save_lease_time != null) {
                save_lease_time?.apply {
                    isEnabled = NetworkUtil.updateInternetCheck()
                    alpha = NetworkUtil.updateAlphaValue()
                }
            }
        }
        val data: String? = Hawk.get("unit", "")
        val isForever = data.equals("FOREVER", ignoreCase = true)
        if (isForever) {
            if (et_lease_time != null) {
                et_lease_time?.apply {
                    isEnabled = false
                    alpha = 0.6F
                }
            }
        } else {
            if (et_lease_time != null) {
                et_lease_time?.apply {
                    isEnabled = NetworkUtil.updateInternetCheck()
                    alpha = NetworkUtil.updateAlphaValue()
                }
            }
        }
        if (tv_select_unit != null) {
            tv_select_unit?.apply {
                isEnabled = NetworkUtil.updateInternetCheck()
                alpha = NetworkUtil.updateAlphaValue()
            }
        }
    }

    // Returning false leaves the event unconsumed, so click handling still runs.
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        view?.rootView?.parent?.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    // Pending refreshes are cancelled and the keyboard is hidden; any callback still in flight is
    // ignored through pauseApi.
    override fun onPause() {
        super.onPause()
        pauseApi = true
        mHandler.removeCallbacks(updateTask)
        val inputMethodManager: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)

    }

    override fun onDetach() {
        super.onDetach()
        mHandler.removeCallbacks(updateTask)
    }

    // Runs the refresh at once instead of waiting ten seconds.
    override fun onResume() {
        super.onResume()
        pauseApi = false
        networkCheck()
        mHandler.postDelayed(updateTask, 0)
    }

    // Restarts polling at once for either API name; other names are ignored.
    override fun meghaRATApi(lastCall: String) {
        when (lastCall) {
            "setDHCPIPV4All" -> mHandler.postDelayed(updateTask, 0)
            "getDHCPIPV4All" -> mHandler.postDelayed(updateTask, 0)
        }
    }

    // The map is never cleared, so attributes added earlier, such as failure flags, go out with
    // every later event.
    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }

    override fun layoutResId(): Int = R.layout.dhcp_lease_time
    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    // Sends the same shared map as entry and exit tracking, under the given name.
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    // Event names and attribute key and value strings sent to analytics.
    companion object {
        const val DHCP_LEASETIME_PRESSED = "DHCP_LeaseTime_Pressed"
        const val TRACK_ENTRY_NAME: String = "Network_LAN_DHCP_LeaseTime_Screen_entry"
        const val TRACK_EXIT_NAME: String = "Network_LAN_DHCP_LeaseTime_Screen_exit"
        const val TRACK_HELP_NAME: String = "Network_LAN_DHCP_LeaseTime_Screen_help"
        const val FAILED_TO_CONFIGURE_LEASETIME: String = "Failed_To_Configure_LeaseTime"
        const val FAILED_TO_CONFIGURATION_VALUE: String = "LeaseTime_Configuration_Failed"
    }
}

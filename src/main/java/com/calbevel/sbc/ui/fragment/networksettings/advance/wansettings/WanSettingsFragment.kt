/*
 * Runs the WAN settings screen. It shows or hides the LAC switch and the renew-WAN-DHCP button
 * from a stored feature record, opens the WAN IP and DNS sub-screens, and sends switch and button
 * taps through dialogs into presenter calls. Presenter results come back through showResponse and
 * showErrorResponse. These update the switch from a fresh LAC read, save it to the database, log
 * in again on a "SessionTimeout" status, or fall back to cached database values. The Hawk keys
 * LAC_SETTING and RENEW_SETTING are written in setupViews and read later by networkCheck, so
 * setupViews must run first.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.wansettings

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.response.LACResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ReNewWANDHCPResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.wansetting.WanSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.wansetting.WanSettingPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.wansettings.WanSettingsView
import com.calbevel.sbc.ormlite.model.networksetting.WanLagLacDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.dnsconfiguration.DNSConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration.WanIPConfigMainFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.fragment_wan_settings.*

@MvpContract(model = WanSettingModel::class, presenter = WanSettingPresenter::class)
class WanSettingsFragment : MvpBaseFragment<WanSettingModel, WanSettingsView, WanSettingPresenter>(), View.OnTouchListener, WanSettingsView {

    // Last LAC state applied by updateLacUi; true only when the stored enable value is exactly
    // "true".
    private var lacEnable: Boolean = false
    // Lets updateNetworkSettingDBUi fall back to the database once; it is set back to true
    // whenever a LACResponse arrives without a session timeout.
    private var dataBaseCall = true
    var bridgeModeEnable: Boolean = false

    // One attribute map is shared by all track calls; keys overwrite, so each event sends the
    // latest model, firmware and LAC status values.
    private val customAttributeMap: HashMap<String, String> = HashMap()

    // Handler() with no looper binds to the looper of the thread that creates the fragment; the
    // pending retry is removed in onDestroyView.
    private val lacRetryHandler = Handler()
    // A retry simply repeats the LAC read; its result comes back through showResponse or
    // showErrorResponse like any other read.
    private val lacRetryRunnable = Runnable { presenter.getLACDetails() }

    companion object {
        const val TRACK_ENTRY_NAME = "Network_WAN_settings_Screen_entry"
        const val TRACK_EXIT_NAME = "Network_WAN_settings_Screen_exit"
        const val TRACK_HELP_NAME = "Network_WAN_settings_Screen_help"
        const val NW_WAN_LAC_STATUS = "NW_WAN_LAC_status"
        const val PROMOTIONAL_DNS = "DNS"
        const val PROMOTIONAL_WAN_IP_MAPPING = "WAN IP Mapping"

    }

    // Hides the bottom bar and profile-edit icon, sets the toolbar title, wires listeners, then
    // sets feature visibility from the stored feature record.
    override fun setupViews() {
        //Hide bottom navigation
        navigationListener.getForDashboard()
            .handleBottomBar(true)
        activity?.let {
            it.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        }
        activity?.let {
            // Set Title for Toolbar
            it.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                getString(R.string.wan_setting_title_txt)
        }

        renew_wan_dhcp_btn.setOnClickListener(this)
        wan_ip_configuration_details.setOnClickListener(this)
        dns_configuration_details.setOnClickListener(this)
        lac_enable_disable.setOnClickListener(this)
        // Also registered for touch so onTouch can stop the parent view from taking gestures on
        // the switch and the info icon.
        lac_enable_disable.setOnTouchListener(this)
        lac_info_icon.setOnClickListener(this)
        lac_info_icon.setOnTouchListener(this)

        val wsFeatureData = presenter.getWanSettingFeature(dbHelper)
        wsFeatureData?.let {
            // A feature flag counts as on for any non-empty value other than "false" in any letter
            // case. For example, "1" or "TRUE" keeps the section, while "" or "False" hides it.
            if (it.lac != "" && !it.lac.equals("false", true)) {
                Hawk.put("LAC_SETTING", true)
            } else {
                Hawk.put("LAC_SETTING", false)
                lac_details.visibility = View.GONE
            }

            if (it.renewWanIP != "" && !it.renewWanIP.equals("false", true)) {
                Hawk.put("RENEW_SETTING", true)
            } else {
                Hawk.put("RENEW_SETTING", false)
                renew_wan_dhcp_btn.visibility = View.GONE
            }
        } ?: run {
            Hawk.put("LAC_SETTING", false)
            lac_details.visibility = View.GONE
            Hawk.put("RENEW_SETTING", false)
            renew_wan_dhcp_btn.visibility = View.GONE
        }
        trackScreenEntry(TRACK_ENTRY_NAME)
        Hawk.put("come_from_gob_or_parental_control", false)
        ArrisUtils.launchInAppFeedbackBroadcast(context, TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending retry so it cannot reach the presenter after the views are gone. The
        // switch state is stored before the exit event, so that event carries it.
        lacRetryHandler.removeCallbacks(lacRetryRunnable)
        addEventAttributes(NW_WAN_LAC_STATUS, Const.getBooleanString(lac_enable_disable.isChecked))
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_wan_settings
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.renew_wan_dhcp_btn -> {
                // On the RAT_LCA access type, renew is refused with an error dialog. Otherwise the
                // confirmation dialog receives the presenter so it can start the renew itself.
                if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                    context?.let { AlertDialogUtil().errorDialog(getString(R.string.renew_dhcp_error), it, true) }
                } else {
                    context?.let {
                        GeneralSettingUtil().errorDialogReNewWanDHCP(
                            it,
                            getString(R.string.renew_wan_dhcp_warning),
                            getString(R.string.alert),
                            getString(R.string.proceed),
                            getString(R.string.cancel),
                            presenter
                        )
                    }
                }
            }
            R.id.wan_ip_configuration_details -> {
                ArrisUtils.savePromotionalFeatureEnable(PROMOTIONAL_WAN_IP_MAPPING)
                navigationListener.getForDashboard()
                    .loadFragmentReplace(WanIPConfigMainFragment())
            }
            R.id.dns_configuration_details -> {
                ArrisUtils.savePromotionalFeatureEnable(PROMOTIONAL_DNS)
                navigationListener.getForDashboard()
                    .loadFragmentReplace(DNSConfigurationFragment())
            }
            R.id.lac_enable_disable -> {
                if (lac_enable_disable != null) {
                    // Both branches pass this fragment and the switch's current checked state to
                    // the LAC dialog; uiChanges handles the "LAC" and "LAC_CANCEL" messages.
                    if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
                        context?.let { LACDialogUtil().errorDialog(getString(R.string.rat_lac_error), it, this,"setLac",lac_enable_disable.isChecked) }
                    } else {
                        LACDialogUtil().errorDialog(
                            lac_info_icon.context,
                            getString(R.string.lac_warning_message),
                            getString(R.string.alert),
                            getString(R.string.ok),
                            "",
                            this, false,lac_enable_disable.isChecked
                        )
                    }
                }
            }
            R.id.lac_info_icon -> {
                // The info dialog is given a fixed checked state of false, because it only
                // explains the feature.
                context?.let { LACDialogUtil().errorDialog(it, getString(R.string.lac_info_message), getString(R.string.lac_header_message),getString(R.string.ok),"", this, true,false) }
           }
        }
    }

    override fun meghaRATApi(lastCall: String){
        // Every known tag, including the DHCP renew, is followed by a new LAC read; unknown tags
        // do nothing.
        when(lastCall){
            "getLac"->{
                presenter.getLACDetails()
            }
            "setLac" ->{
                presenter.getLACDetails()
            }
            "SET_RENEW_WAN_DHCP"->{
                presenter.getLACDetails()
            }
        }
    }

    // Runs before each track call, so model and firmware are refreshed in the map every time.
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

    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.track(name, customAttributeMap)
    }

    override fun showErrorResponse(response: String, apiTag: String, errorCode: String) {
        when(apiTag) {
            "getLac"->{
                showProgress(false)
                // An empty error response only hides the progress, with no fallback and no retry.
                if (response != "") {
                    updateNetworkSettingDBUi()
                    // Retries the LAC read every 10000 ms (10 s) for as long as "getLac" keeps
                    // failing with a non-empty response. Only one retry is pending at a time, and
                    // it is dropped when the view is destroyed.
                    lacRetryHandler.removeCallbacks(lacRetryRunnable)
                    lacRetryHandler.postDelayed(lacRetryRunnable, 10000)
                }
            }
            "setLac"-> {
                showProgress(false)
                // The shared showAlert flag lets one failure dialog show and is cleared here. The
                // switch is flipped back because the write failed, so a user who turned LAC on
                // sees it off again.
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert=false
                    context?.let { AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_values),"Update","LAC"), it) }
                    if (lac_enable_disable != null) {
                        lac_enable_disable.setChecked(!lac_enable_disable.isChecked)
                    }
                }
                // A non-empty error also loads cached database values and reads LAC again to show
                // the device's actual state.
                if (response != "") {
                    updateNetworkSettingDBUi()
                    presenter.getLACDetails()
                }
            }
            "SET_RENEW_WAN_DHCP"->{
                showProgress(false)
                if (ArrisUtils.showAlert) {
                    ArrisUtils.showAlert=false
                    context?.let { AlertDialogUtil().errorSetFailDialog(String.format(getString(R.string.failed_set_values),"Update","ReNew Wan DHCP configuration"), it) }
                }
                if (response != "") {
                    updateNetworkSettingDBUi()
                    presenter.getLACDetails()
                }
            }
            else -> {
                // Any other failing API, such as the login, is followed by a fresh LAC read.
                showProgress(false)
                networkCalls()
            }
        }
    }

    override fun showResponse(response: Any?, type: String,apiTag:String) {
        when(response) {
            is LoginResponse -> {
                showProgress(false)
                networkCalls()
            }
            is LACResponse -> {
                // A status of exactly "SessionTimeout" starts a login for the same apiTag, and its
                // answer returns here as a LoginResponse.
                if(response.status?.isNotEmpty() == true && response.status?.equals("SessionTimeout", false)==true){
                    presenter.getLCARATLogin(apiTag)
                }else{
                    dataBaseCall = true
                    // A "SET" result is followed by a device reset instead of a UI update. A read
                    // result is saved to the database and then applied to the switch.
                    if (type == "SET") {
                        presenter.setDeviceReset()
                    } else {
                        showProgress(false)
                        response.wanLAG?.let {
                            presenter.saveLACDetails(it, dbHelper)
                            // The switch is updated only when updateLACDetails returns a value; a
                            // null leaves it as it was.
                            presenter.updateLACDetails(it)?.let { it1 -> updateLacUi(it1) }
                        }
                    }
                }
            }
            is ReNewWANDHCPResponse -> {
                // Only the session-timeout case is handled for renew responses; any other status
                // leaves the screen unchanged.
                if (response.status?.isNotEmpty() == true && response.status?.equals("SessionTimeout", false)==true){
                   presenter.getLCARATLogin(apiTag)
                }
            }
            else ->{

            }
        }
    }

    private fun networkCalls() {
        presenter.getLACDetails()
    }

    private fun updateLacUi(lacData: WanLagLacDBModel) {
        // Any other enable value, for example "1" or "TRUE", leaves the switch off.
        lacEnable = lacData.enable == "true"
        // The null checks cover callbacks that can arrive when the synthetic view reference is not
        // available.
        if (lac_enable_disable != null) {
            lac_enable_disable.setChecked(lacEnable)
        }
    }


    override fun uiChanges(message: String, lacChecked: Boolean) {
        // "LAC" sends a write built from the requested state. "LAC_CANCEL" turns the switch back
        // to undo the tap, and other messages are ignored.
        if (message == "LAC") {
            presenter.setLACDetails(presenter.getLACRequest(lacChecked))
        } else if (message == "LAC_CANCEL") {
            if (lac_enable_disable != null) {
                lac_enable_disable.setChecked(!lacChecked)
            }
        }
    }

    private fun updateNetworkSettingDBUi() {
        // Runs at most once until dataBaseCall is set again by a successful LACResponse, so
        // repeated failures do not reload the database.
        if (dataBaseCall) {
            updateLACDB()
            networkCheck()
            dataBaseCall = false
        }
    }

    private fun updateLACDB() {
        val lacData = presenter.getLACData(dbHelper)
        if (lacData != null) {
            updateLacUi(lacData)
        }
    }

    // Sets availability in a fixed order. Bridge mode only dims DNS and renew. Satellite
    // onboarding disables all four controls and returns. Otherwise LAC follows the internet check,
    // DNS is re-enabled, and renew is either hidden or follows the internet check.
    fun networkCheck() {
        if (Hawk.contains("LAC_SETTING")) {
            if (!Hawk.get("LAC_SETTING", false)) {
                if (lac_details != null) {
                    lac_details.visibility = View.GONE
                }

            }
        }
        // In bridge mode only clickability changes, so the LAC switch and WAN IP row keep their
        // current state.
        if (ArrisUtils.isBridgeModeEnable()) {
            if (dns_configuration_details != null) {
                dns_configuration_details.isClickable = false
                dns_configuration_details.alpha = 0.6f
            }
            if (renew_wan_dhcp_btn != null) {
                renew_wan_dhcp_btn.isClickable = false
                renew_wan_dhcp_btn.alpha = 0.6f
            }

        } else {
            if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                if (Hawk.get("SATELLITE_ONBOARD_STATUS", false)) {
                    if (lac_enable_disable != null) {
                        // The switch is disabled with isEnabled rather than isClickable, so it
                        // also stops toggling.
                        lac_enable_disable.isEnabled = false
                        lac_enable_disable.alpha = 0.6f
                    }
                    if (dns_configuration_details != null) {
                        dns_configuration_details.isClickable = false
                        dns_configuration_details.alpha = 0.6f
                    }
                    if (renew_wan_dhcp_btn != null) {
                        renew_wan_dhcp_btn.isEnabled = false
                        renew_wan_dhcp_btn.alpha = 0.6f
                    }
                    if (wan_ip_configuration_details != null) {
                        wan_ip_configuration_details.isClickable = false
                        wan_ip_configuration_details.alpha = 0.6f
                    }
                    // Returning here skips the internet-based re-enabling below, so onboarding
                    // keeps everything dimmed.
                    return
                }
            }
            if (lac_enable_disable != null) {
                lac_enable_disable.isEnabled = NetworkUtil.updateInternetCheck()
                lac_enable_disable.alpha = NetworkUtil.updateAlphaValue()
            }

            if (dns_configuration_details != null) {
                dns_configuration_details.isClickable = true
                dns_configuration_details.alpha = 1f
            }
            if (Hawk.contains("RENEW_SETTING")) {
                if (!Hawk.get("RENEW_SETTING", false)) {
                    if (renew_wan_dhcp_btn != null) {
                        renew_wan_dhcp_btn.visibility = View.GONE
                    }
                    // A disabled renew feature stays hidden and skips the internet check for the
                    // button.
                    return
                }
            }
            if (renew_wan_dhcp_btn != null) {
                renew_wan_dhcp_btn.isEnabled = NetworkUtil.updateInternetCheck()
                renew_wan_dhcp_btn.alpha = NetworkUtil.updateAlphaValue()
            }
        }
    }

    override fun warningAlert(result: WANRequest) {
        //Do Nothing
    }

    // Asks the parent, such as a scrolling container, not to take the gesture. Returning false
    // keeps normal click handling, and v!! throws if the view is null.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun onResume() {
        // Each resume starts a LAC read and applies availability from the current state before any
        // response arrives.
        super.onResume()
        networkCalls()
        networkCheck()
    }
}
